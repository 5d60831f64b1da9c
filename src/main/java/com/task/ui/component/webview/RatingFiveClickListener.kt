/*
 * Records a five-smiley rating in a shared Ref.FloatRef and tints the smileys so only the fifth
 * shows activeColor. A submit listener that reads the same ref gets whichever rating was clicked
 * last.
 */
package com.task.ui.component.webview

import android.view.View
import com.task.databinding.LayoutRatingCardBinding
import kotlin.jvm.internal.Ref

/**
 * Takes inactiveColor before activeColor, like the three-smiley listener but unlike the one-smiley
 * listener, so swapped arguments swap the tints.
 */
internal class RatingFiveClickListener(
    private val rating: Ref.FloatRef,
    private val ratingCardBinding: LayoutRatingCardBinding,
    private val inactiveColor: Int,
    private val activeColor: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    rating.element = 5F
        ratingCardBinding.ivSmile1.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile2.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile3.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile4.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile5.setColorFilter(activeColor)
  }
}
