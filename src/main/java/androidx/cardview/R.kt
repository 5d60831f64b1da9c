/*
 * Re-exports the application's resource ids under the androidx.cardview package, grouped by
 * resource kind into nested classes whose values are read from the app's R class. The styleable
 * CardView array and the index constants after it must stay in step, since each constant is the
 * position of its attribute in that array. The dimen companion also holds a class-loading helper.
 */
package androidx.cardview

import hd.video.downloader.videodownloaderapp.R as AppR

/**
 * The private constructor leaves R as a pure namespace that cannot be instantiated.
 */
class R private constructor() {

    class attr {
        companion object {
            @JvmField
            val cardViewStyle = AppR.attr.cardViewStyle
        }
    }

    class color {
        companion object {
            @JvmField
            val cardview_dark_background = AppR.color.cardview_dark_background
            @JvmField
            val cardview_light_background = AppR.color.cardview_light_background
            @JvmField
            val cardview_shadow_end_color = AppR.color.cardview_shadow_end_color
            @JvmField
            val cardview_shadow_start_color = AppR.color.cardview_shadow_start_color
        }
    }

    class style {
        companion object {
            @JvmField
            val CardView = AppR.style.CardView
        }
    }

    class dimen {
        companion object {
            @JvmField
            val cardview_compat_inset_shadow = AppR.dimen.cardview_compat_inset_shadow

            /** Loads [fqName] through this loader without initializing it; returns null if the class is missing. */
            @JvmStatic
            fun ClassLoader.tryLoadClass(fqName: String): Class<*>? =
                try {
                    // Passing false for initialize means the class's static initializers do not
                    // run here.
                    Class.forName(fqName, false, this)
                } catch (e: ClassNotFoundException) {
                    null
                }
        }
    }

    class styleable {
        companion object {
            /**
             * Attributes that can be used with a CardView, in resource id order.
             */
            @JvmField
            val CardView = intArrayOf(
                android.R.attr.minWidth,
                android.R.attr.minHeight,
                2130968728,
                2130968729,
                2130968730,
                2130968732,
                2130968733,
                2130968734,
                2130968875,
                2130968876,
                2130968878,
                2130968879,
                2130968881
            )
            /**
             * These are indexes into CardView above, not resource ids; for example,
             * CardView_cardElevation = 4 selects the fifth array entry, so reordering the array
             * requires renumbering these.
             */
            const val CardView_android_minWidth = 0
            const val CardView_android_minHeight = 1
            const val CardView_cardBackgroundColor = 2
            const val CardView_cardCornerRadius = 3
            const val CardView_cardElevation = 4
            const val CardView_cardMaxElevation = 5
            const val CardView_cardPreventCornerOverlap = 6
            const val CardView_cardUseCompatPadding = 7
            const val CardView_contentPadding = 8
            const val CardView_contentPaddingBottom = 9
            const val CardView_contentPaddingLeft = 10
            const val CardView_contentPaddingRight = 11
            const val CardView_contentPaddingTop = 12
        }
    }
}
