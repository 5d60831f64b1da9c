/*
 * Records a three-smiley rating in a shared Ref.FloatRef and tints the smileys so only the third,
 * the middle one, shows activeColor. The shared ref lets the submit handler read the choice.
 */
package com.task.ui.component.webview

import android.view.View
import com.task.databinding.LayoutRatingCardBinding
import kotlin.jvm.internal.Ref

/**
 * Takes inactiveColor before activeColor, like the five-smiley listener, so passing the colors in
 * the one-smiley listener's order would invert the tints.
 */
internal class RatingThreeClickListener(
    private val rating: Ref.FloatRef,
    private val ratingCardBinding: LayoutRatingCardBinding,
    private val inactiveColor: Int,
    private val activeColor: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    rating.element = 3F
        ratingCardBinding.ivSmile1.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile2.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile3.setColorFilter(activeColor)
        ratingCardBinding.ivSmile4.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile5.setColorFilter(inactiveColor)
  }
}
