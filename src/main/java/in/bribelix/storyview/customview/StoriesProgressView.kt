package `in`.bribelix.storyview.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import `in`.bribelix.storyview.`R$styleable`

/**
 * A row of PausableProgressBar segments, one per story. Only one segment runs at a time; when it
 * finishes the next one starts and the listener hears onNext, after the last one onComplete.
 */
class StoriesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface StoriesListener {
        fun onNext()
        fun onPrev()
        fun onComplete()
    }

    private val progressBars = ArrayList<PausableProgressBar>()
    private var storiesCount = -1
    /** Index of the running segment, -1 before startStories. */
    private var current = -1
    private var storiesListener: StoriesListener? = null
    private var isComplete = false
    private var isSkipStart = false
    private var isReverseStart = false

    init {
        orientation = HORIZONTAL
        // The kept styleable holds the attr's fixed id; where the resource table has no such attr
        // the count falls back to 0 and setStoriesCount supplies it.
        val typedArray = context.obtainStyledAttributes(attrs, `R$styleable`.StoriesProgressView)
        storiesCount = typedArray.getInt(0, 0)
        typedArray.recycle()
        bindViews()
    }

    private fun bindViews() {
        progressBars.clear()
        removeAllViews()
        for (i in 0 until storiesCount) {
            val progressBar = PausableProgressBar(context)
            progressBar.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            progressBars.add(progressBar)
            addView(progressBar)
            // A small gap between neighbouring segments.
            if (i + 1 < storiesCount) {
                addView(View(context).apply {
                    layoutParams = LayoutParams(SPACE_WIDTH, LayoutParams.WRAP_CONTENT)
                })
            }
        }
    }

    fun setStoriesCount(storiesCount: Int) {
        this.storiesCount = storiesCount
        current = -1
        isComplete = false
        isSkipStart = false
        isReverseStart = false
        bindViews()
    }

    fun setStoriesListener(storiesListener: StoriesListener?) {
        this.storiesListener = storiesListener
    }

    /** Ends the running segment at once, which moves on to the next story. */
    fun skip() {
        if (isSkipStart || isReverseStart || isComplete || current < 0) return
        isSkipStart = true
        progressBars[current].setMax()
    }

    /** Clears the running segment and starts the one before it again. */
    fun reverse() {
        if (isSkipStart || isReverseStart || isComplete || current < 0) return
        isReverseStart = true
        progressBars[current].setMin()
    }

    /** Gives the running segment a new duration; it starts over from zero. */
    fun setCurrentStoryDuration(duration: Long) {
        if (current < 0) return
        progressBars[current].setDuration(duration)
    }

    /** Marks the segments before [from] as done and runs segment [from]. */
    fun startStories(from: Int) {
        if (progressBars.isEmpty()) return
        progressBars.forEachIndexed { index, progressBar ->
            progressBar.setCallback(callback(index))
            if (index < from) progressBar.setMaxWithoutCallback()
        }
        current = from.coerceIn(0, progressBars.size - 1)
        isComplete = false
        progressBars[current].startProgress()
    }

    fun pause() {
        if (current < 0) return
        progressBars[current].pauseProgress()
    }

    fun resume() {
        if (current < 0) return
        progressBars[current].resumeProgress()
    }

    fun destroy() {
        progressBars.forEach { it.clear() }
    }

    private fun callback(index: Int) = object : PausableProgressBar.Callback {
        override fun onStartProgress() {
            current = index
        }

        override fun onFinishProgress() {
            if (isReverseStart) {
                isReverseStart = false
                storiesListener?.onPrev()
                progressBars[current].setMinWithoutCallback()
                if (current > 0) {
                    current--
                    progressBars[current].setMinWithoutCallback()
                }
                progressBars[current].startProgress()
                return
            }
            isSkipStart = false
            val next = current + 1
            if (next < progressBars.size) {
                storiesListener?.onNext()
                current = next
                progressBars[next].startProgress()
            } else {
                isComplete = true
                storiesListener?.onComplete()
            }
        }
    }

    companion object {
        private const val SPACE_WIDTH = 5
    }
}
