/*
 * Base activity that shows groups of stories in a swipeable pager, preloads their media and moves
 * between pages by animating a fake drag. onCreate only reads the start page; initWithData gets
 * the pager and stories from the subclass, then sorts story URLs into videos and images. It caches
 * the start of each video in background coroutines, asks Glide to preload each image, and then
 * wires the adapter. nextPageView and backPageView both go through fakeDrag. fakeDrag shares
 * prevDragPosition with its animator callbacks to track the drag and to refuse a new one while it
 * is non-zero.
 */
package `in`.bribelix.storyview.screen

import android.animation.Animator
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.SparseIntArray
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util

import hd.video.downloader.videodownloaderapp.R

import `in`.bribelix.storyview.customview.FixedViewPager
import `in`.bribelix.storyview.customview.StoryPagerAdapter
import `in`.bribelix.storyview.model.StoryBinder
import `in`.bribelix.storyview.model.StoryViewBinder
import `in`.bribelix.storyview.utils.CacheProvider
import `in`.bribelix.storyview.utils.CubeOutTransformer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class StoryActivity<StoryParent: StoryViewBinder<StoryType>,
        StoryType: StoryBinder>: AppCompatActivity(), PageViewOperator<StoryParent, StoryType> {

    lateinit var viewPager: FixedViewPager
    lateinit var pagerAdapter: StoryPagerAdapter<StoryParent, StoryType>
    /**
     * Pixel value of the previous animation frame during a fake drag; it is reset to zero when the
     * animation ends or is cancelled.
     */
    private var prevDragPosition = 0


    val progressState = SparseIntArray()
    /**
     * Index of the shown story group: read from the CURRENT_PAGE extra (default 0), applied to the
     * pager in initWithData and updated on every page selection.
     */
    var currentPage = 0

    abstract fun provideStories(): ArrayList<StoryParent>

    abstract fun provideViewPager(): FixedViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPage = intent.getIntExtra("CURRENT_PAGE", 0)
    }

    override fun onSwipeUp() {}

    override fun onSwipeDown() {}

    override fun onStoryDisplayed(storyParent: StoryParent?) {}

    /**
     * nextPageView calls this when the pager is already on its last page.
     */
    open fun onAllStoriesViewed() {
        Toast.makeText(this, "All stories displayed.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Animates a value from 0 to the pager width over 400 ms and drags the pager by each frame's
     * change. Forward drags are negative, so the content moves left. For example, with width 1080
     * and frames at 0, 300 and 700, the offsets are -300 and then -400. The total drag equals one
     * page width, so the pager lands on the adjacent page.
     */
    private fun fakeDrag(forward: Boolean) {
        // Nothing happens if a drag is mid-way (prevDragPosition non-zero) or if the pager refuses
        // to begin a fake drag.
        if (prevDragPosition == 0 && viewPager.beginFakeDrag()) {
            val animator = ValueAnimator.ofInt(0, viewPager.width)
            animator.duration = 400L
            animator.interpolator = FastOutSlowInInterpolator()
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // End and cancel run the same cleanup, and prevDragPosition is reset so that
                    // the next call can start.
                    animator.removeAllUpdateListeners()
                    if (viewPager.isFakeDragging) {
                        viewPager.endFakeDrag()
                    }
                    prevDragPosition = 0
                }

                override fun onAnimationCancel(animation: Animator) {
                    animator.removeAllUpdateListeners()
                    if (viewPager.isFakeDragging) {
                        viewPager.endFakeDrag()
                    }
                    prevDragPosition = 0
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            animator.addUpdateListener { valueAnimator ->
                if (viewPager.isFakeDragging) {
                    // Only the difference from the previous frame is passed on, because fakeDragBy
                    // moves the pager relative to where it already is.
                    val dragPosition: Int = valueAnimator.animatedValue as Int
                    val dragOffset = (dragPosition - prevDragPosition) * if (forward) -1 else 1
                    prevDragPosition = dragPosition
                    viewPager.fakeDragBy(dragOffset.toFloat())
                }
            }
            animator.start()
        }
    }

    override fun nextPageView() {
        // A missing adapter counts as zero pages, so the call goes to onAllStoriesViewed.
        if (viewPager.currentItem + 1 < (viewPager.adapter?.count ?: 0)) {
            // Exceptions from the drag are ignored and the page stays as it was.
            try {
                fakeDrag(true)
            } catch (e: Exception) {
            }
        } else {
            onAllStoriesViewed()
        }
    }

    override fun backPageView() {
        // On the first page a back request does nothing.
        if (viewPager.currentItem > 0) {
            try {
                fakeDrag(false)
            } catch (e: Exception) {
            }
        }
    }


    fun initWithData() {
        viewPager = provideViewPager()
        val storyParents = provideStories()
        // With no stories, the user sees a toast and the activity finishes without setting up the
        // pager.
        if (storyParents.isNullOrEmpty()) {
            Toast.makeText(
                this,
                "Unable to obtain any stories with provideStories()",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } else {

            val imageList = ArrayList<String>()
            val videoList = ArrayList<String>()
            // Split story urls into images and videos for preloading

            storyParents.forEach { storyParent ->
                storyParent.provideStories().forEach { story ->
                    if (story.isVideo()) {
                        videoList.add(story.provideStoryUrl())
                    } else {
                        imageList.add(story.provideStoryUrl())
                    }
                }
            }

            // Caches the first part of each video in the background
            val preCacheJobs = videoList.run {
                // Each video gets its own IO coroutine in GlobalScope, so these downloads are not
                // tied to the activity's lifecycle.
                val preloadJobs = ArrayList<Job>(size)
                forEach { videoUrl ->
                    preloadJobs.add(
                        GlobalScope.launch(Dispatchers.IO) {
                            with(Uri.parse(videoUrl)) {
                                DataSpec.Builder().apply {
                                    setUri(this@with)
                                    setPosition(0)
                                    // Only the first 1024 * 500 = 512000 bytes of each video, from
                                    // position 0, are requested.
                                    setLength(1024 * 500)
                                }.build()
                            }.apply dataSpec@{
                                DefaultHttpDataSource.Factory().apply {
                                    // Lets redirects switch between http and https.
                                    setAllowCrossProtocolRedirects(true)
                                    setUserAgent(
                                        Util.getUserAgent(
                                            applicationContext,
                                            getString(R.string.app_name)
                                        )
                                    )
                                    try {
                                        this@StoryActivity.run {
                                            with(CacheDataSource.Factory()) {
                                                // The application context must implement
                                                // CacheProvider. Otherwise the cast throws, and the
                                                // catch below logs the error.
                                                setCache((this@run.applicationContext as CacheProvider).provideCache())
                                                setUpstreamDataSourceFactory(this@apply)
                                                // cache() blocks this coroutine while it reads the
                                                // spec through the cache-backed source. It stores
                                                // what it fetches and reports progress to
                                                // VideoDownloadProgressListener.
                                                CacheWriter(
                                                    this.createDataSource(),
                                                    this@dataSpec,
                                                    null,
                                                    VideoDownloadProgressListener
                                                ).cache()
                                            }
                                        }
                                    } catch (th: Throwable) {
                                        // A failure affects only this video; the other jobs carry
                                        // on.
                                        Log.i("preLoadVideos", "Failure -> ${th.message}")
                                        th.printStackTrace()
                                    }
                                }
                            }
                        }
                    )
                }
                preloadJobs
            }




            // Each image is preloaded through this activity's Glide request manager, with
            // automatic disk caching and high priority.
            imageList.forEach { imageUrl ->
                Glide
                    .with(this)
                    .setDefaultRequestOptions(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .priority(Priority.HIGH)
                    )
                    .apply {
                        load(imageUrl).preload()
                    }

            }

            pagerAdapter = StoryPagerAdapter(supportFragmentManager, storyParents)
            viewPager.adapter = pagerAdapter
            // The adapter is set first so that currentPage refers to an existing page.
            viewPager.currentItem = currentPage
            // Passing true makes the pager draw pages in reverse order while the cube transform is
            // applied.
            viewPager.setPageTransformer(true, CubeOutTransformer())
            viewPager.addOnPageChangeListener(object : PageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                }
            })
        }
    }
}
