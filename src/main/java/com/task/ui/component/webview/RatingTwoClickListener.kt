package com.task.ui.component.webview

import android.view.View
import com.task.databinding.LayoutRatingCardBinding
import kotlin.jvm.internal.Ref

internal class RatingTwoClickListener(
    private val rating: Ref.FloatRef,
    private val ratingCardBinding: LayoutRatingCardBinding,
    private val inactiveColor: Int,
    private val activeColor: Int
) : View.OnClickListener {
  /**
   * Takes inactiveColor before activeColor, unlike RatingOneClickListener; swapping the arguments
   * swaps the tints. Exactly one smiley (the second) is tinted active.
   */
  override fun onClick(view: View?) {
    rating.element = 2F
        ratingCardBinding.ivSmile1.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile2.setColorFilter(activeColor)
        ratingCardBinding.ivSmile3.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile4.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile5.setColorFilter(inactiveColor)
  }
}
