package com.calvetec.in_app_review

import android.app.Activity
import android.util.Log

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Play's in-app review for the given activity. Play decides whether the review card is actually
 * shown; a failed request only logs.
 */
class InAppReviewFlow(private val activity: Activity) {
    private val manager: ReviewManager = ReviewManagerFactory.create(activity)

    fun startInAppReviewFlow(rating: Float) {
        Log.d(TAG, "Starting in-app review after a rating of $rating")
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result)
            } else {
                Log.d(TAG, "In-app review request failed: ${request.exception}")
            }
        }
    }

    private companion object {
        const val TAG = "InAppReviewFlow"
    }
}
