/*
 * Drives one page by making this fragment the listener of its StoriesProgressView and reacting to
 * the pager's visibility hint. onViewCreated binds the views and the tap and hold handling.
 * onShown, reached from onResume or setUserVisibleHint, starts the progress once at the saved
 * index and afterwards only resumes it. The progress view's onNext and onPrev move counter, and
 * updateStory then shows either a Glide image or a video in one ExoPlayer reused for every video
 * story of the page. The player's buffering and readiness pause the progress and set its duration,
 * and onDestroyView releases the player and clears the started flag so a new view starts over.
 */
package `in`.bribelix.storyview.screen

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

import hd.video.downloader.videodownloaderapp.R

import `in`.bribelix.storyview.customview.StoriesProgressView
import `in`.bribelix.storyview.databinding.FragmentStoryDisplayBinding
import `in`.bribelix.storyview.model.StoryBinder
import `in`.bribelix.storyview.model.StoryViewBinder
import `in`.bribelix.storyview.utils.CacheProvider
import `in`.bribelix.storyview.utils.Constant

/**
 * One page of the story pager: one story parent (a user) and its stories, shown one after the
 * other under the progress segments. Taps on the right and left halves go to the next and the
 * previous story, and past the ends to the next and previous page. The index of the story on
 * screen is written to the activity's progressState under this page's position.
 */
class StoryDisplayFragment : Fragment(R.layout.fragment_story_display),
    StoriesProgressView.StoriesListener {

    /**
     * Lazy, so the arguments are read on first use; requireArguments throws on an instance made
     * without arguments.
     */
    private val position: Int by lazy { requireArguments().getInt(EXTRA_POSITION) }

    /**
     * The generic cast is unchecked, but a missing parent still makes the cast throw on first use,
     * because the result is non-null.
     */
    @Suppress("UNCHECKED_CAST")
    private val storyParentBinder: StoryViewBinder<StoryBinder> by lazy {
        getStoryParent() as StoryViewBinder<StoryBinder>
    }
    /**
     * Read once; counter indexes this list, and onNext, onPrev and onShown keep it inside the
     * list's bounds.
     */
    private val stories: ArrayList<StoryBinder> by lazy { storyParentBinder.provideStories() }

    /**
     * Non-null only between onViewCreated and onDestroyView; every later use checks it, so player
     * or click callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentStoryDisplayBinding? = null
    /**
     * Null when the host activity does not implement PageViewOperator; the safe calls then drop
     * the page moves.
     */
    private var pageViewOperator: PageViewOperator<StoryViewBinder<StoryBinder>, StoryBinder>? = null
    /**
     * Built for the first video story and reused for later ones on this page.
     */
    private var simpleExoPlayer: SimpleExoPlayer? = null

    /** Index of the story on screen. */
    private var counter = 0
    /**
     * Set by the first onShown, so the progress starts from the saved index once per view, and
     * later showings only resume it.
     */
    private var isStoryStarted = false
    /**
     * Cleared for each new video, so only the first STATE_READY with a known length sets the
     * segment's duration.
     */
    private var isVideoDurationSet = false
    /**
     * Time of the last ACTION_DOWN, compared with LONG_PRESS_LIMIT on release.
     */
    private var pressTime = 0L

    /** Read from the arguments, so it also works on an instance that was never attached. */
    fun getStoryParent(): StoryViewBinder<*>? =
        requireArguments().getParcelable(EXTRA_STORY_PARENT)

    /**
     * The host activity becomes the page operator only if it implements the interface; otherwise
     * the safe cast leaves it null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        @Suppress("UNCHECKED_CAST")
        pageViewOperator = context as? PageViewOperator<StoryViewBinder<StoryBinder>, StoryBinder>
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a detached fragment no longer moves the pager.
        pageViewOperator = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored in the field for later callbacks and kept in a local here.
        val binding = FragmentStoryDisplayBinding.bind(view).also { this.binding = it }
        binding.storyDisplayVideo.useController = false
        binding.storyDisplayNick.text = storyParentBinder.provideTitle()
        Glide.with(this)
            .setDefaultRequestOptions(Constant.coverLoadOptions)
            .load(storyParentBinder.provideCover())
            .into(binding.storyDisplayProfilePicture)

        // Rebuilds the segments for the story count; they do not run until onShown calls
        // startStories.
        binding.storiesProgressView.setStoriesCount(stories.size)
        binding.storiesProgressView.setStoriesListener(this)

        binding.next.setOnClickListener {
            // On the last story the tap goes straight to the next page; elsewhere skip ends the
            // segment, and the progress view's onNext then raises counter.
            if (counter == stories.size - 1) {
                pageViewOperator?.nextPageView()
            } else {
                binding.storiesProgressView.skip()
            }
        }
        binding.previous.setOnClickListener {
            // On the first story the tap goes back a page; elsewhere reverse restarts the previous
            // segment, and onPrev lowers counter.
            if (counter == 0) {
                pageViewOperator?.backPageView()
            } else {
                binding.storiesProgressView.reverse()
            }
        }
        // Holding a finger on the story pauses it; a hold longer than a tap is no click.
        val holdListener = View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = System.currentTimeMillis()
                    pauseStory()
                    // Returning false leaves the event to the view, so a short press still ends in
                    // the click above.
                    false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    resumeStory()
                    // True consumes the release, so a hold gives no click: a 700 ms press only
                    // pauses and resumes, while a 200 ms press also changes story.
                    System.currentTimeMillis() - pressTime > LONG_PRESS_LIMIT
                }
                else -> false
            }
        }
        binding.next.setOnTouchListener(holdListener)
        binding.previous.setOnTouchListener(holdListener)
    }

    /**
     * Only the page the pager marks visible starts or resumes; other resumed pages stay idle.
     */
    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        if (userVisibleHint) onShown()
    }

    override fun onPause() {
        super.onPause()
        pauseStory()
    }

    /** The pager marks its current page visible and the others not. */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists or while the fragment is not resumed, the hint is only stored,
        // and onResume acts on it later.
        if (binding == null || !isResumed) return
        if (isVisibleToUser) onShown() else pauseStory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the segments before the binding is dropped; the player is released and nulled so
        // the next view builds a new one.
        binding?.storiesProgressView?.destroy()
        simpleExoPlayer?.release()
        simpleExoPlayer = null
        binding = null
        // Lets a recreated view start again from the index in progressState.
        isStoryStarted = false
    }

    private fun isOnScreen(): Boolean {
        @Suppress("DEPRECATION")
        return isResumed && userVisibleHint
    }

    /** The first time this page shows, it starts at the story progressState holds for it. */
    private fun onShown() {
        val binding = binding ?: return
        if (!isStoryStarted) {
            isStoryStarted = true
            // Falls back to 0 when no activity or no entry exists; a saved 5 on a page of 3
            // stories is out of range and also gives 0.
            val saved = (activity as? StoryActivity<*, *>)?.progressState?.get(position, 0) ?: 0
            counter = if (saved in stories.indices) saved else 0
            pageViewOperator?.onStoryDisplayed(storyParentBinder)
            // startStories marks the earlier segments done, and updateStory shows stories[counter]
            // and saves the index back.
            binding.storiesProgressView.startStories(counter)
            updateStory()
        } else {
            resumeStory()
        }
    }

    private fun pauseStory() {
        binding?.storiesProgressView?.pause()
        // Pauses whether or not the page is on screen.
        simpleExoPlayer?.playWhenReady = false
    }

    private fun resumeStory() {
        // Keeps a player callback or a finger lift on a page that is off screen from restarting
        // it.
        if (!isOnScreen()) return
        binding?.storiesProgressView?.resume()
        simpleExoPlayer?.playWhenReady = true
    }

    private fun updateStory() {
        val binding = binding ?: return
        if (stories.isEmpty()) return
        val story = stories[counter]
        (activity as? StoryActivity<*, *>)?.progressState?.put(position, counter)
        // Relative time in whole minutes, such as "5 minutes ago".
        binding.storyDisplayTime.text = DateUtils.getRelativeTimeSpanString(
            story.provideStoryTimestamp(),
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        )
        if (story.isVideo()) {
            binding.storyDisplayImage.visibility = View.GONE
            binding.storyDisplayVideo.visibility = View.VISIBLE
            // The spinner stays until the player reports STATE_READY.
            binding.storyDisplayVideoProgress.visibility = View.VISIBLE
            playVideo(story.provideStoryUrl())
        } else {
            // Stops the previous video so it does not keep playing under the image.
            simpleExoPlayer?.stop()
            binding.storyDisplayVideo.visibility = View.GONE
            binding.storyDisplayVideoProgress.visibility = View.GONE
            binding.storyDisplayImage.visibility = View.VISIBLE
            Glide.with(this).load(story.provideStoryUrl()).into(binding.storyDisplayImage)
        }
    }

    /**
     * Plays through the same cache StoryActivity fills ahead. The progress waits while the video
     * buffers, and once the length is known the segment runs for the video's length.
     */
    private fun playVideo(url: String) {
        // The player and its listener are made once; the listener reads the fields each time it
        // fires, so it follows the current binding and story.
        val player = simpleExoPlayer ?: SimpleExoPlayer.Builder(requireContext()).build().also {
            simpleExoPlayer = it
            binding?.storyDisplayVideo?.player = it
            it.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    val binding = binding ?: return
                    when (state) {
                        Player.STATE_BUFFERING -> {
                            binding.storyDisplayVideoProgress.visibility = View.VISIBLE
                            // The segment stops while the video has nothing to show.
                            binding.storiesProgressView.pause()
                        }
                        Player.STATE_READY -> {
                            binding.storyDisplayVideoProgress.visibility = View.GONE
                            val duration = simpleExoPlayer?.duration ?: 0L
                            // ExoPlayer reports an unknown length as a negative value, so this
                            // waits for a real one.
                            if (!isVideoDurationSet && duration > 0) {
                                isVideoDurationSet = true
                                // Restarts the segment with the video's length: a 12000 ms video
                                // gets a 12 s segment.
                                binding.storiesProgressView.setCurrentStoryDuration(duration)
                                // The restarted segment must not run on a page that is off screen.
                                if (!isOnScreen()) binding.storiesProgressView.pause()
                            } else {
                                // A READY after buffering, or after the length was set, resumes
                                // the progress and the video.
                                resumeStory()
                            }
                        }
                    }
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    binding?.storyDisplayVideoProgress?.visibility = View.GONE
                    // The segment runs on, so a failed video still moves on to the next story.
                    resumeStory()
                }
            })
        }
        // The new video's length must set the duration again.
        isVideoDurationSet = false
        // Reads through the shared cache and falls back to HTTP; FLAG_IGNORE_CACHE_ON_ERROR sends
        // reads to the network after a cache error.
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache((requireContext().applicationContext as CacheProvider).provideCache())
            .setUpstreamDataSourceFactory(
                DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setUserAgent(Util.getUserAgent(requireContext(), getString(R.string.app_name)))
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        // Replaces whatever the player held before.
        player.setMediaSource(
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
        )
        player.prepare()
        // A page that is off screen prepares the video but waits to play it.
        player.playWhenReady = isOnScreen()
    }

    override fun onNext() {
        // The bounds check keeps counter inside stories even if called at the last story.
        if (counter + 1 < stories.size) {
            counter++
            updateStory()
        }
    }

    override fun onPrev() {
        if (counter > 0) {
            counter--
            updateStory()
        }
    }

    override fun onComplete() {
        // After the last segment the pager moves to the next parent.
        pageViewOperator?.nextPageView()
    }

    companion object {
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_STORY_PARENT = "EXTRA_STORY_PARENT"
        /** Milliseconds a press may last and still count as a tap. */
        private const val LONG_PRESS_LIMIT = 500L

        /**
         * Position and parent travel in the arguments, so a recreated fragment gets them back.
         */
        fun newInstance(storyParent: StoryViewBinder<*>, position: Int): StoryDisplayFragment {
            return StoryDisplayFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_POSITION, position)
                    putParcelable(EXTRA_STORY_PARENT, storyParent)
                }
            }
        }
    }
}
