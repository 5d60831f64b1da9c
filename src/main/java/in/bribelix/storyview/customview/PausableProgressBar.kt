/*
 * One segment of a story progress bar: a front view animated by PausableScaleAnimation fills over
 * a duration, and a separate max view shows the segment as full or as secondary. startProgress()
 * builds a fresh animation and reports start and finish through Callback; pause and resume act on
 * that animation. The set methods cancel it after detaching its listener. Only setMax and setMin
 * then call onFinishProgress, and only when an animation exists.
 */
package `in`.bribelix.storyview.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import hd.video.downloader.videodownloaderapp.R
import `in`.bribelix.storyview.utils.PausableScaleAnimation

class PausableProgressBar : FrameLayout {

    interface Callback {
        fun onStartProgress()
        fun onFinishProgress()
    }

    private var frontProgressView: View? = null
    private var maxProgressView: View? = null
    private var duration: Long

    private var callback: Callback? = null
    private var animation: PausableScaleAnimation? = null
    /**
     * Guards onStartProgress so it fires once per run even if onAnimationStart is delivered more
     * than once; onAnimationEnd resets it.
     */
    private var isStarted = false

    constructor(context: Context) : super(context) {
        duration = 4000
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.pausable_progress, this)
        frontProgressView = findViewById(R.id.front_progress)
        maxProgressView = findViewById(R.id.max_progress)
    }

    fun clear() {
        if (animation != null) {
            animation?.setAnimationListener(null)
            animation?.cancel()
            animation = null
        }
    }

    /**
     * Start to progress from 0 to max within duration
     */
    fun startProgress() {
        // Hide the max view so that the animating front view is what the user sees.
        maxProgressView?.visibility = View.GONE
        if (duration <= 0) {
            // Default duration.
            duration = 4000
        }

        animation = PausableScaleAnimation().also {
            it.duration = duration
            it.interpolator = LinearInterpolator()

            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    if (isStarted) {
                        return
                    }
                    isStarted = true
                    frontProgressView?.visibility = View.VISIBLE
                    callback?.onStartProgress()
                }

                override fun onAnimationEnd(animation: Animation) {
                    isStarted = false
                    callback?.onFinishProgress()
                }

                override fun onAnimationRepeat(animation: Animation) = Unit

            })

            // Keeps the animation's end state applied after it finishes, so the segment stays full
            // instead of snapping back.
            it.fillAfter = true
        }

        frontProgressView?.startAnimation(animation)
    }

    fun pauseProgress() {
        animation?.pause()
    }

    fun resumeProgress() {
        animation?.resume()
    }

    fun setMax() {
        finishProgress(true)
    }

    fun setMaxWithoutCallback() {
        maxProgressView?.setBackgroundResource(R.color.progress_max_active)
        maxProgressView?.visibility = View.VISIBLE
        animation?.let {
            it.setAnimationListener(null)
            it.cancel()
        }
    }

    fun setMin() {
        finishProgress(false)
    }

    fun setMinWithoutCallback() {
        maxProgressView?.setBackgroundResource(R.color.progress_secondary)
        maxProgressView?.visibility = View.VISIBLE
        animation?.let {
            it.setAnimationListener(null)
            it.cancel()
        }
    }

    /**
     * Changing the duration while an animation exists restarts progress from the beginning with
     * the new value; with no animation it only stores the value for the next start.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
        animation?.let {
            animation = null
            startProgress()
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * isMax true colours the max view and shows it, and false hides it. The listener is removed
     * before cancel so onAnimationEnd cannot also fire onFinishProgress, leaving a single call
     * here.
     */
    private fun finishProgress(isMax: Boolean) {
        if (isMax) {
            maxProgressView?.setBackgroundResource(R.color.progress_max_active)
        }
        maxProgressView?.visibility = if (isMax) View.VISIBLE else View.GONE
        animation?.let {
            it.setAnimationListener(null)
            it.cancel()
            callback?.onFinishProgress()
        }
    }
}
