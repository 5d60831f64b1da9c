/*
 * A story viewer screen built on a generic viewer base. It gives that base the list the adapter
 * stored in CuratedStoriesUtil and the layout's view pager, logs an analytics event each time a
 * user's stories are shown, and clears the stored list when the screen is destroyed.
 */
package com.calvetec.curatedstories.ui.stories

import android.os.Bundle

import androidx.activity.viewModels

import com.calvetec.curatedstories.databinding.ActivityViewStoriesBinding
import com.calvetec.curatedstories.model.UsersWithStories
import com.calvetec.curatedstories.utils.CuratedAnalyticsProvider
import com.calvetec.curatedstories.utils.CuratedStoriesUtil

import dagger.hilt.android.AndroidEntryPoint

import com.calvetec.curatedstories.model.Story
import `in`.bribelix.storyview.customview.FixedViewPager
import `in`.bribelix.storyview.model.StoryViewBinder

@AndroidEntryPoint
class ViewStoriesActivity : Hilt_ViewStoriesActivity<UsersWithStories, Story>() {

    private lateinit var binding: ActivityViewStoriesBinding
    private val viewModel by viewModels<CuratedStoriesViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewStoriesBinding.inflate(layoutInflater)
        intent.getStringExtra("CATEGORY")
        setContentView(binding.root)
        // Runs after binding is assigned and the content view is set, so provideViewPager returns
        // the inflated pager.
        initWithData()
    }

    override fun onStoryDisplayed(storyParent: UsersWithStories?) {
        storyParent as UsersWithStories
        val bundle = Bundle()
        bundle.putString("type", "curated")
        bundle.putString("handle", storyParent.user!!.username)
        CuratedAnalyticsProvider.logEvent("StoriesWatch", bundle)
    }

    override fun onSwipeUp() {

    }

    override fun onSwipeDown() {

    }

    override fun provideStories(): ArrayList<UsersWithStories> {
        val list = ArrayList<UsersWithStories>()
        // Copies the stored list into a new ArrayList; this throws if nothing was stored before
        // the screen started.
        list.addAll(CuratedStoriesUtil.getStories()!!)
        return list
    }

    override fun provideViewPager(): FixedViewPager {
        return binding.viewPager

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared list so it is not held after the viewer closes.
        CuratedStoriesUtil.setStories(null)
    }

}
