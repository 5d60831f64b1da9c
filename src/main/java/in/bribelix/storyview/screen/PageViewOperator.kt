package `in`.bribelix.storyview.screen

import `in`.bribelix.storyview.model.StoryBinder
import `in`.bribelix.storyview.model.StoryViewBinder

/**
 * Page navigation and swipe callbacks; the displayed story parent may be null.
 */
interface PageViewOperator<StoryParent : StoryViewBinder<StoryType>, StoryType : StoryBinder> {
    fun nextPageView()
    fun backPageView()
    fun onStoryDisplayed(storyParent: StoryParent?)
    fun onSwipeDown()
    fun onSwipeUp()
}
