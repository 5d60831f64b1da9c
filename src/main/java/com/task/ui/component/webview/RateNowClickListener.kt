package com.task.ui.component.webview

import android.view.View
import com.calvetec.in_app_review.InAppReviewFlow
import com.task.databinding.LayoutRatingCardBinding
import kotlin.jvm.internal.Ref

internal class RateNowClickListener(
    private val rating: Ref.FloatRef,
    private val fragment: WebViewFragment,
    private val manager: InAppReviewFlow,
    private val ratingCardBinding: LayoutRatingCardBinding
) : View.OnClickListener {
  /**
   * Reads the shared rating at click time, so submission gets whatever the smiley listeners last
   * wrote.
   */
  override fun onClick(v: View?) {
    fragment.submitRating(rating.element,manager,ratingCardBinding)
  }
}
