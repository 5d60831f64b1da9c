/*
 * Records a one-smiley rating in a shared Ref.FloatRef and tints the smileys so only the first
 * shows activeColor. A later click on another smiley listener overwrites both the value and the
 * tints.
 */
package com.task.ui.component.webview

import android.view.View
import com.task.databinding.LayoutRatingCardBinding
import kotlin.jvm.internal.Ref

/**
 * Takes activeColor before inactiveColor, the reverse of the other smiley listeners shown here, so
 * callers must pass the colors in this order.
 */
internal class RatingOneClickListener(
    private val rating: Ref.FloatRef,
    private val ratingCardBinding: LayoutRatingCardBinding,
    private val activeColor: Int,
    private val inactiveColor: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    rating.element = 1F
        ratingCardBinding.ivSmile1.setColorFilter(activeColor)
        ratingCardBinding.ivSmile2.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile3.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile4.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile5.setColorFilter(inactiveColor)
  }
}
