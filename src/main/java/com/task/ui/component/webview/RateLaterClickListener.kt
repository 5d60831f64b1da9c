/*
 * Click handler that dismisses the rating card by passing its binding to the owning fragment,
 * without submitting any rating.
 */
package com.task.ui.component.webview

import android.view.View
import com.task.databinding.LayoutRatingCardBinding

internal class RateLaterClickListener(
    private val fragment: WebViewFragment,
    private val ratingCardBinding: LayoutRatingCardBinding
) : View.OnClickListener {
  override fun onClick(view: View?) {
    fragment.dismissRatingCard(ratingCardBinding)
  }
}
