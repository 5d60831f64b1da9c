/*
 * Shows one row per user, with a profile picture and a name, and opens the story viewer when a row
 * is tapped. A tap logs an analytics event, stores the adapter's whole current list in
 * CuratedStoriesUtil and records the tapped position in curPos. If an interstitial has been
 * preloaded, it is shown first, and the viewer starts from the ad callbacks once the ad is
 * dismissed or fails to show. Otherwise the viewer starts at once. Ads are preloaded only when the
 * shared preference flag is true, and the next ad is requested as soon as one is shown.
 */
package com.calvetec.curatedstories.ui.celebs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.adutils.AdSdk
import com.calvetec.adutils.callbacks.InterstitialAdUtilLoadCallback
import com.calvetec.curatedstories.databinding.ItemStoryBinding
import com.calvetec.curatedstories.model.UsersWithStories
import com.calvetec.curatedstories.utils.CuratedAnalyticsProvider
import com.calvetec.curatedstories.utils.CuratedSharedPrefs
import com.calvetec.curatedstories.utils.CuratedStoriesUtil
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

import `in`.bribelix.storyview.utils.Constant

class StoriesAdapter(
    private val activity: Activity
) : ListAdapter<UsersWithStories, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Set by the load callbacks and cleared once the ad is shown; while it is non-null, the next
     * tap shows an ad before the viewer opens.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Passed to the viewer as the CATEGORY extra; it stays All unless the owner assigns another
     * value.
     */
    var category: String = "All"
    /**
     * Position of the last tapped row, sent as CURRENT_PAGE; it stays -1 until the first tap. The
     * ad callbacks read it later, so it must be set before the ad is shown.
     */
    private var curPos = -1

    init {
        if (CuratedSharedPrefs.getInstance().getBoolean()){
            loadInterstitial()
        }
    }

    private fun loadInterstitial(){
        AdSdk.loadInterstitialAd(1,object : InterstitialAdUtilLoadCallback{
            // Clears the used ad and requests the next one at once, so later taps can show an ad
            // again.
            override fun onAdShowedFullScreenContent() {
                mInterstitialAd = null
                loadInterstitial()
            }

            override fun onAdDismissedFullScreenContent() {
                val intent = Intent(activity, CuratedStoriesUtil.getStoryViewerActivity())
                intent.putExtra("CATEGORY", category)
                intent.putExtra("CURRENT_PAGE", curPos)
                activity.startActivity(intent)
            }

            // Stores whatever ad the failure callback passes, which may be null; when it is null,
            // the next tap opens the viewer directly.
            override fun onAdFailedToLoad(adError: LoadAdError, loadedAd: InterstitialAd?) {
                mInterstitialAd = loadedAd
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                val intent = Intent(activity, CuratedStoriesUtil.getStoryViewerActivity())
                intent.putExtra("CATEGORY", category)
                intent.putExtra("CURRENT_PAGE", curPos)
                activity.startActivity(intent)
            }

            override fun onAdLoaded(loadedAd: InterstitialAd) {
                mInterstitialAd = loadedAd
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemStoryBinding.inflate(layoutInflater,parent)
        return StoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StoryViewHolder).bind(getItem(position))
    }

    inner class StoryViewHolder(private val binding: ItemStoryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(stories: UsersWithStories) {
            Glide.with(activity)
                .setDefaultRequestOptions(Constant.coverLoadOptions)
                .load(stories.user!!.profilePicUrl)
                .into(binding.ivProfilePic)

            binding.tvName.text = stories.user!!.fullName
            binding.root.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("type","curated")
                bundle.putString("handle",stories.user!!.username)
                CuratedAnalyticsProvider.logEvent("StoriesView",bundle)

                // This must run before the viewer starts, because the viewer builds its pages from
                // this stored list.
                CuratedStoriesUtil.setStories(currentList)
                // layoutPosition is read at tap time rather than captured in bind, so it matches
                // the row's current place in the list.
                curPos = this.layoutPosition
                if (mInterstitialAd != null){
                    mInterstitialAd!!.show(activity)
                } else {
                    val intent = Intent(activity, CuratedStoriesUtil.getStoryViewerActivity())
                    intent.putExtra("CATEGORY", category)
                    intent.putExtra("CURRENT_PAGE", curPos)
                    activity.startActivity(intent)
                }

            }
        }
    }

    /**
     * Rows are matched by user id and redrawn when the user or the stories changed; an item with a
     * null user throws here.
     */
    class DiffCallback : DiffUtil.ItemCallback<UsersWithStories>() {
        override fun areItemsTheSame(oldItem: UsersWithStories, newItem: UsersWithStories): Boolean {
            return oldItem.user!!.userId == newItem.user!!.userId
        }

        override fun areContentsTheSame(oldItem: UsersWithStories, newItem: UsersWithStories): Boolean {
            return oldItem.user == newItem.user && oldItem.stories == newItem.stories
        }
    }

}
