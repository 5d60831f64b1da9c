/*
 * A ViewPager that never intercepts touches while a fake drag is running. It also treats an
 * IllegalArgumentException from the base interception as "do not intercept", so child views keep
 * the event.
 */
package `in`.bribelix.storyview.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class FixedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!isFakeDragging()) {
            try {
                super.onInterceptTouchEvent(ev)
            } catch (e: IllegalArgumentException) {
                // Work around to fix unpointer index error.
                false
            }
        } else false
    }
}
