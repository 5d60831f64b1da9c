/*
 * Plays curated users' stories in a pager supplied by the story-view base class, and offers
 * download, share and repost actions for the story on screen. The story list comes from
 * CuratedStoriesUtil, is copied in provideStories and is cleared in onDestroy. Download first
 * copies a file already cached in HIDDEN_DOWNLOAD_PATH into DOWNLOAD_PATH, or else fetches it
 * through PostDownloader. Either way the resulting Post reaches the view model and a Snackbar.
 * Share and repost reuse a cached or earlier downloaded file, or fetch one into the hidden folder,
 * and then hand it to other apps through FileProvider.
 */
package com.task.ui.component.curatedStories

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.calvetec.curatedstories.model.CuratedUser
import com.calvetec.curatedstories.model.Story
import com.calvetec.curatedstories.model.UsersWithStories
import com.calvetec.curatedstories.utils.CuratedAnalyticsProvider
import com.calvetec.curatedstories.utils.CuratedStoriesUtil
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.PostCategory
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.downloader.OnDownloadListener
import com.downloader.Progress
import com.downloader.request.DownloadRequestBuilder
import com.google.android.material.snackbar.Snackbar
import com.task.Constants.DOWNLOAD_PATH
import com.task.Constants.HIDDEN_DOWNLOAD_PATH
import com.task.databinding.ActivityCuratedStoriesBinding
import com.task.ui.component.viewPosts.ViewPostActivity
import com.task.utils.AnalyticsProvider
import com.task.utils.download.PostDownloadListener
import com.task.utils.download.PostDownloader
import com.task.utils.showToast
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R
import `in`.bribelix.storyview.customview.FixedViewPager
import `in`.bribelix.storyview.model.StoryViewBinder
import `in`.bribelix.storyview.screen.StoryDisplayFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The base class is generic over the parent type (UsersWithStories) and the story type (Story). It
 * calls provideViewPager, provideStories and the other overrides below, and pagerAdapter,
 * currentPage and progressState are inherited from it.
 */
@AndroidEntryPoint
class CuratedStoriesActivity : Hilt_CuratedStoriesActivity<UsersWithStories, Story>() {

    private val viewModel by viewModels<CuratedStoriesViewModel>()
    private lateinit var binding: ActivityCuratedStoriesBinding
    /**
     * Maps a story's storyPk to the absolute path of a file fetched over the network, in
     * DOWNLOAD_PATH by downloadStory or in HIDDEN_DOWNLOAD_PATH by shareStory. shareStory reads it
     * so a repeated share skips the network, and it lives only as long as this activity instance.
     */
    val localFiles = HashMap<Long, String>()

    override fun provideViewPager(): FixedViewPager {
        return binding.viewPager
    }

    /**
     * Vertical swipes trigger no action on this screen.
     */
    override fun onSwipeUp() {
    }

    override fun onSwipeDown() {
    }

    override fun onStoryDisplayed(storyParent: UsersWithStories?) {
        val bundle = Bundle()
        bundle.putString("type", "curated")
        // Both storyParent and its user are asserted non-null, so a null from the base class
        // throws here.
        bundle.putString("handle", storyParent!!.user!!.username)
        CuratedAnalyticsProvider.logEvent("StoriesWatch", bundle)
    }

    /**
     * Returns a fresh copy on each call. If getStories() returns null, as it can after the
     * setStories(null) in onDestroy, the !! throws.
     */
    override fun provideStories(): ArrayList<UsersWithStories> {
        return ArrayList<UsersWithStories>().apply {
            addAll(CuratedStoriesUtil.getStories()!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned before initWithData so that provideViewPager, which reads
        // binding.viewPager, never touches an uninitialised lateinit.
        binding = ActivityCuratedStoriesBinding.inflate(layoutInflater).also { setContentView(it.root) }

        intent.getStringExtra("CATEGORY")
        initWithData()

        binding.ivDownload.setOnClickListener { view ->

            val currentStoryFragment: StoryDisplayFragment =
                pagerAdapter.getItem(currentPage) as StoryDisplayFragment
            // The current page's fragment supplies the user whose stories are showing. Its parent
            // is cast to UsersWithStories and its user is asserted non-null.
            val user : CuratedUser = (currentStoryFragment.getStoryParent() as UsersWithStories).user!!

            // The value progressState holds for the current page is used as the index into that
            // user's stories list, picking the story now playing.
            val currentStory: Story =
                (currentStoryFragment.getStoryParent() as UsersWithStories).stories!![progressState[currentPage,0]]
            val isVideo = currentStory.isVideo()
            AnalyticsProvider.logEvent("downloadedCuratedStory", Bundle().apply {
                putString("nameOfPublisher", user.username)
                putString("type", if(isVideo) "video" else "img")
            })
            val mediaUrl = if(isVideo) currentStory.videoUrl else currentStory.imageUrl
            // Uses the same name scheme as shareStory, storyPk plus extension (storyPk 42 as a
            // video gives "42.mp4"), so a file fetched for sharing is found here.
            val fileName = "${currentStory.storyPk}${
                if (isVideo) {
                    ".mp4"
                } else {
                    ".jpg"
                }
            }"
            val file = File(HIDDEN_DOWNLOAD_PATH+fileName)
            if(file.exists()){
                // The copy runs on the IO dispatcher. The new name is the current millisecond time
                // plus the extension, so repeated downloads of one story don't collide, since
                // copyTo without overwrite throws when the target exists.
                lifecycleScope.launch(Dispatchers.IO){
                    val newFileName = "${System.currentTimeMillis()}${
                        if (isVideo) {
                            ".mp4"
                        } else {
                            ".jpg"
                        }
                    }"
                    // Any exception from the copy or from building the Post falls back to a
                    // network download.
                    try{
                        file.copyTo(File(DOWNLOAD_PATH,newFileName))
                        val post =
                            Post(
                                postUrl = "https://instagram.com/stories/" + user.username + "/" + currentStory.storyPk + "/",
                                userName = user.username,
                                postThumb = currentStory.thumbnailUrl,
                                postCategory = PostCategory.STORY,
                                platform = SocialPlatforms.INSTAGRAM
                            )
                        post.mediaUrls.add(mediaUrl)
                        // Only the bare file name is stored, which matches how onPostDownloaded
                        // rebuilds the full path as DOWNLOAD_PATH plus localPaths[0].
                        post.localPaths.add(newFileName)
                        saveStoryInDB(post, view)
                    } catch (e: Exception) {
                        downloadStory(user, currentStory, mediaUrl, view)
                    }
                }
            }else{
                // With no cached copy, the media is fetched from mediaUrl.
                downloadStory(user, currentStory, mediaUrl, view)
            }
        }

        binding.ivShare.setOnClickListener {
            AnalyticsProvider.logEvent("CuratedStoryAction", Bundle().apply {
                putString("ClickedOn", "Share")
            })
            val currentStoryFragment: StoryDisplayFragment =
                pagerAdapter.getItem(currentPage) as StoryDisplayFragment
            val currentStory: Story =
                (currentStoryFragment.getStoryParent() as UsersWithStories).stories!![progressState[currentPage,0]]
            shareStory(currentStory, false)
        }

        binding.ivRepost.setOnClickListener {
            AnalyticsProvider.logEvent("CuratedStoryAction", Bundle().apply {
                putString("ClickedOn", "Repost")
            })
            // The launch intent is null when Instagram is not installed. The user is then sent to
            // its store listing; otherwise the story file is sent straight to Instagram.
            val intent = packageManager.getLaunchIntentForPackage("com.instagram.android")
            if (intent == null) {
                val intent =
                    Intent(Intent.ACTION_VIEW, "market://details?id=com.instagram.android".toUri())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                val currentStoryFragment: StoryDisplayFragment =
                    pagerAdapter.getItem(currentPage) as StoryDisplayFragment
                val currentStory: Story =
                    (currentStoryFragment.getStoryParent() as UsersWithStories).stories!![progressState[currentPage,0]]
                shareStory(currentStory, true)
            }
        }

    }

    private fun saveStoryInDB(downloadedPost: Post, view: View) {
        // Callers may run off the main thread (the copy runs on an IO coroutine), so the view
        // model, which is built on its first use and only on the main thread, and the Snackbar are
        // reached on the UI thread.
        runOnUiThread {
            viewModel.insertPost(downloadedPost)
            val snackbar: Snackbar = Snackbar.make(
                view,
                getString(R.string.story_downloaded_successfully),
                Snackbar.LENGTH_LONG
            )
            // Anchoring to the tapped view places the Snackbar above it rather than at the bottom
            // edge.
            snackbar.anchorView= view
            snackbar.setAction(R.string.view) {
                val intent =
                    Intent(this@CuratedStoriesActivity, ViewPostActivity::class.java)
                // The Post itself travels as an extra, so ViewPostActivity can show the entry just
                // saved.
                intent.putExtra("POST", downloadedPost)
                startActivity(intent)
            }
            snackbar.show()
        }
    }

    /**
     * Builds the same Post as the copy path and has PostDownloader fetch mediaUrl into
     * DOWNLOAD_PATH. Of the listener callbacks, only onPostDownloaded acts.
     */
    fun downloadStory(
        user: CuratedUser,
        currentStory: Story,
        mediaUrl: String,
        view: View
    ) {
        val post =
            Post(
                postUrl = "https://instagram.com/stories/${user.username}/${currentStory.storyPk}/",
                userName = user.username,
                postThumb = currentStory.thumbnailUrl,
                postCategory = PostCategory.STORY,
                platform = SocialPlatforms.INSTAGRAM
            )
        post.mediaUrls.add(mediaUrl)
        PostDownloader(
            post,
            object : PostDownloadListener {
                override fun onStartedOrResumed(downloadId: Int) {
                    runOnUiThread {

                    }
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onDownloadFailed(error: String) {
                }

                override fun onPostDownloaded(downloadedPost: Post) {
                    // Only one media URL was added, so localPaths[0] is the file for this story.
                    // Recording it lets a later share reuse it.
                    localFiles[currentStory.storyPk] =
                        DOWNLOAD_PATH + downloadedPost.localPaths[0]
                    saveStoryInDB(downloadedPost, view)
                }

                override fun onMediaFileDownloaded(localPath: String) {
                }

            },
            DOWNLOAD_PATH,
            ""
        ).start()
    }

    /**
     * The authority string must match the FileProvider declared for the app, or getUriForFile
     * throws. Callers pass a file in HIDDEN_DOWNLOAD_PATH or a path from localFiles.
     */
    fun shareMedia(file: File, isVideo: Boolean, isRepost: Boolean) {
        val uri: Uri = FileProvider.getUriForFile(
            this,
            "hd.video.downloader.videodownloaderapp.provider",
            file
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = if (isVideo) "video/*" else "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A repost targets the Instagram package directly with no chooser. A share adds the
        // promotional text and package name and opens a chooser.
        if (isRepost) {
            shareIntent.setPackage("com.instagram.android")
            startActivity(shareIntent)
        } else {
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.share_downloaded_text) +
                        packageName
            )
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.share_via)
                )
            )
        }
    }

    /**
     * Looks for a file in order: the hidden cache by storyPk name, then localFiles, and only then
     * downloads into the hidden cache and shares on completion.
     */
    private fun shareStory(currentStory: Story, isRepost: Boolean) {

        val isVideo = currentStory.isVideo()

        val mediaUrl = if (isVideo) currentStory.videoUrl else currentStory.imageUrl
        val fileName = "${currentStory.storyPk}${
            if (isVideo) {
                ".mp4"
            } else {
                ".jpg"
            }
        }"
        val file = File(HIDDEN_DOWNLOAD_PATH + fileName)
        if (file.exists()) {
            shareMedia(file, isVideo, isRepost)
        } else if (localFiles[currentStory.storyPk] != null) {
            // This path may point into DOWNLOAD_PATH when the story was downloaded earlier through
            // downloadStory.
            shareMedia(File(localFiles[currentStory.storyPk]!!), isVideo, isRepost)
        } else {
            DownloadRequestBuilder(
                mediaUrl,
                HIDDEN_DOWNLOAD_PATH,
                fileName
            ).build().run {
                setOnProgressListener { }
                setOnStartOrResumeListener {
                    runOnUiThread {
                    }
                }
                start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        // Once recorded, the next share of this story takes the file-exists branch
                        // or this entry and needs no new download.
                        localFiles[currentStory.storyPk] =
                            HIDDEN_DOWNLOAD_PATH + fileName
                        shareMedia(File(HIDDEN_DOWNLOAD_PATH + fileName), isVideo, isRepost)
                    }

                    override fun onError(error: com.downloader.Error?) {
                        // On a download failure the user sees a toast and nothing is shared.
                        showToast("Some error occurred")
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared story list so it is not held after this screen closes. A later launch
        // needs setStories to have been called again, or provideStories throws.
        CuratedStoriesUtil.setStories(null)
    }
}
