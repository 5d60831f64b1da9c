/*
 * Handles a tap on the fourth smiley of the rating card. It stores 4 in the rating shared with the
 * other smiley listeners and RateNowClickListener, and tints only that smiley active.
 */
package com.task.ui.component.webview

import android.view.View
import com.task.databinding.LayoutRatingCardBinding
import kotlin.jvm.internal.Ref

/**
 * Takes inactiveColor before activeColor, like the other smiley listeners except
 * RatingOneClickListener.
 */
internal class RatingFourClickListener(
    private val rating: Ref.FloatRef,
    private val ratingCardBinding: LayoutRatingCardBinding,
    private val inactiveColor: Int,
    private val activeColor: Int
) : View.OnClickListener {
  /**
   * Picks rating 4. The rating holds a whole-number float from 1 to 5, written only by these
   * smiley listeners.
   */
  override fun onClick(view: View?) {
    // Submission reads this ref, so this value wins until another smiley is tapped.
    rating.element = 4F
        ratingCardBinding.ivSmile1.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile2.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile3.setColorFilter(inactiveColor)
        ratingCardBinding.ivSmile4.setColorFilter(activeColor)
        ratingCardBinding.ivSmile5.setColorFilter(inactiveColor)
  }
}
