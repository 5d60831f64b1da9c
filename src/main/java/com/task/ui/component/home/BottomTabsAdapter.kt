/*
 * Supplies a fragment pager with the fragments passed to addFragment, served by index in the order
 * they were added, each with an empty page title; only the page in view is resumed.
 */
package com.task.ui.component.home

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList
import java.util.HashMap

class BottomTabsAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    private val mFragmentTitleList: ArrayList<String> = ArrayList()
    private val mFragmentTags: HashMap<Int, String> = HashMap()

    /**
     * The title list grows alongside the fragment list, so one index works for both getItem and
     * getPageTitle.
     */
    fun addFragment(fragment: Fragment) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add("")
    }
    /**
     * Lets the base class create or reattach the page's fragment, then stores the tag it was given
     * under that page's position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val obj = super.instantiateItem(container, position)
        val tag = (obj as Fragment).tag
        mFragmentTags[position] = tag!!
        return obj
    }
    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }
}
