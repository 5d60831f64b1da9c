package androidx.cardview

/**
 * The private constructor keeps R from being instantiated.
 */
class R private constructor() {

    class dimen {
        companion object {
            /** Loads [fqName] through this loader without initializing it; returns null if the class is missing. */
            @JvmStatic
            fun ClassLoader.tryLoadClass(fqName: String): Class<*>? =
                try {
                    // Passing false skips static initializers, so probing runs none of the class's
                    // code.
                    Class.forName(fqName, false, this)
                } catch (e: ClassNotFoundException) {
                    // Only ClassNotFoundException becomes null; any other loading error still
                    // reaches the caller.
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
        }
    }
}
