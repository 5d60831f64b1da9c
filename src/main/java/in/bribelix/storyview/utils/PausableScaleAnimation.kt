package `in`.bribelix.storyview.utils

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation

/**
 * Grows a view from zero to full width, anchored at its left edge. While paused the start time
 * moves along with the clock, so the progress stands still and goes on from there on resume.
 */
class PausableScaleAnimation : ScaleAnimation(
    0f, 1f, 1f, 1f,
    Animation.ABSOLUTE, 0f,
    Animation.RELATIVE_TO_SELF, 0f
) {
    /** Time run before the pause, or -1 until the first paused frame measures it. */
    private var elapsedAtPause = -1L
    private var paused = false

    override fun getTransformation(
        currentTime: Long,
        outTransformation: Transformation,
        scale: Float
    ): Boolean {
        // An animation that has not drawn its first frame yet has no start time to hold.
        if (paused && startTime != Animation.START_ON_FIRST_FRAME.toLong()) {
            if (elapsedAtPause < 0) {
                elapsedAtPause = currentTime - startTime
            }
            startTime = currentTime - elapsedAtPause
        }
        return super.getTransformation(currentTime, outTransformation, scale)
    }

    fun pause() {
        if (paused) return
        elapsedAtPause = -1
        paused = true
    }

    fun resume() {
        paused = false
    }
}
