/*
 * Feeds a view pager one StoryDisplayFragment per story parent, building each page on demand from
 * its position in the list. The page count is the list size.
 */
package `in`.bribelix.storyview.customview

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import `in`.bribelix.storyview.model.StoryBinder
import `in`.bribelix.storyview.model.StoryViewBinder
import `in`.bribelix.storyview.screen.StoryDisplayFragment

import java.util.ArrayList

class StoryPagerAdapter<StoryParent : StoryViewBinder<StoryType>, StoryType : StoryBinder>(
    fm: FragmentManager,
    private val storyList: ArrayList<StoryParent>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment, passing both the parent at that index and the index
        // itself.
        return StoryDisplayFragment.newInstance(storyList[position], position)
    }

    override fun getCount(): Int {
        return storyList.size
    }

}
