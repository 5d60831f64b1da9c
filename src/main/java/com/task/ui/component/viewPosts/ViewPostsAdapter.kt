/*
 * Pager adapter with one page per path. Callers add the page fragments with addFragment in page
 * order. getItem then gives each fragment its path, the shared user name and, for page 0 only, a
 * FIRST flag. Only the current page is moved to resumed.
 */
package com.task.ui.component.viewPosts

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPostsAdapter(
    childFragmentManager: FragmentManager,
    private val localPaths: ArrayList<String>,
    private val userName: String
) : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentsList = ArrayList<Fragment>()

    /**
     * The page count comes from localPaths, not from fragmentsList.
     */
    override fun getCount(): Int = localPaths.size

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putString("MEDIA_LOCAL_PATH", localPaths[position])
        bundle.putString("USER_NAME", userName)
        if (position == 0)
            bundle.putBoolean("FIRST", true)
        // fragmentsList needs at least as many entries as localPaths, or this index throws.
        fragmentsList[position].arguments = bundle
        return fragmentsList[position]
    }

    fun addFragment(fragment: Fragment) {
        fragmentsList.add(fragment)
    }
}
