/*
 * A paste-a-link screen that either hands a URL to the host activity as a tab or scrapes an
 * Instagram post for its media and queues it for download. The paste button copies a valid URL
 * from the clipboard into the text field. The download button validates that field, logs a
 * PasteLink analytics event, and checks the URL against a fixed list of Instagram prefixes. For
 * Instagram links it builds a Post, infers its category from the path and runs PostMediaScraper in
 * lifecycleScope. The scraper's completion callback turns the result into a DownloadingItem that
 * HomeActivity receives.
 */
package com.task.ui.component.pasteUrl

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.lifecycleScope
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.PostCategory
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.task.data.local.SharedPrefs
import com.task.databinding.FragmentPostSaverBinding
import com.task.ui.component.downloads.DownloadingItem
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.slider.SliderActivity
import com.task.utils.AdConstants
import com.task.utils.AdMobUtils
import com.task.utils.AnalyticsProvider
import com.task.utils.download.PostMediaScraper
import com.task.utils.download.ScrapperListener
import com.task.utils.hideKeyboard
import com.task.utils.showToast
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PostSaverFragment: Hilt_PostSaverFragment<FragmentPostSaverBinding>() {
    @Inject
    lateinit var sharedPrefs: SharedPrefs
    /**
     * Reassigned with a fresh Post on every Instagram download press; the scraper callbacks work
     * on the newPost they receive rather than on this field.
     */
    lateinit var post: Post

    override fun initViewBinding(view: View): FragmentPostSaverBinding {
        return FragmentPostSaverBinding.bind(view)
    }

    override fun setupViews() {
        sharedPrefs.getBoolean("LOGGED_IN_INSTA",false)
        FirebaseRemoteConfig.getInstance().getBoolean("isServerParserEnabled")
        binding.btnHowToDownload.setOnClickListener {
            startActivity(Intent(requireActivity(), SliderActivity::class.java))
        }
        // Only the first clip item is read. Non-blank text that is not a valid URL is ignored
        // without a message, blank text shows a toast, and an empty clipboard (null clip) does
        // nothing.
        binding.btnPaste.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            if (clip != null) {
                val pasteItem = clip.getItemAt(0)?.text?.toString()
                if (pasteItem.isNullOrBlank().not()) {
                    if (URLUtil.isValidUrl(pasteItem)) {
                        binding.etPasteUrl.setText(pasteItem)
                    }
                } else requireContext().showToast(R.string.please_copy_a_link_first)
            }
        }
        binding.btnDownload.setOnClickListener {
            it.hideKeyboard()
            val postUrl = binding.etPasteUrl.text.toString()
            if (postUrl.isNotBlank() && postUrl.isNotEmpty()){
                // Invalid URLs show the invalid_link toast, and blank input shows provide_a_link.
                if (URLUtil.isValidUrl(postUrl)) {
                    AnalyticsProvider.logEvent(
                        "PasteLink",
                        Bundle().apply {
                            putString("value",postUrl)
                            putString("route","PostSaver")
                        }
                    )

                    // Links that are not Instagram posts are opened in a new tab instead of being scraped
                    if (postUrl.startsWith("https://www.instagram.com/p/").not() && postUrl.startsWith("https://www.instagram.com/reel/").not() && postUrl.startsWith("https://www.instagram.com/tv/").not()
                        && postUrl.startsWith("https://www.instagram.com/stories/").not() &&
                        postUrl.startsWith("https://www.instagram.com/s/").not() &&
                        postUrl.startsWith("https://instagram.com/p/").not() && postUrl.startsWith("https://instagram.com/reel/").not() && postUrl.startsWith("https://instagram.com/tv/").not()
                        && postUrl.startsWith("https://instagram.com/stories/").not() &&
                        postUrl.startsWith("https://instagram.com/s/").not()
                    ) {
                        (requireActivity() as HomeActivity).addTab(postUrl)
                    } else {
                        try {
                            post = Post()
                            post.apply {
                                this.postUrl = postUrl.split("?")[0]
                                platform=SocialPlatforms.INSTAGRAM
                                postType = "POST"
                                if (postCategory == PostCategory.OTHER) {
                                    when {
                                        postUrl.contains("/reel/") -> {
                                            postCategory = PostCategory.REEL
                                        }
                                        postUrl.contains("/p/") || postUrl.contains("/post/") -> {
                                            postCategory = PostCategory.POST
                                        }
                                        postUrl.contains("/s/") || postUrl.contains("/stories/highlights/") -> {
                                            postCategory = PostCategory.HIGHLIGHT
                                        }
                                        postUrl.contains("/stories/") -> {
                                            postCategory = PostCategory.STORY
                                        }
                                        postUrl.contains("/tv/") -> {
                                            postCategory = PostCategory.IGTV
                                        }
                                        else -> postCategory = PostCategory.OTHER
                                    }
                                }
                            }
                            // The surrounding try only covers building the Post and launching this
                            // coroutine; exceptions thrown inside the coroutine do not reach that
                            // catch.
                            lifecycleScope.launch {
                                val scrapper =
                                    PostMediaScraper(post, object : ScrapperListener() {
                                        override fun onScrapingCompleted(newPost: Post) {
                                            // An empty media list is routed to the failure path,
                                            // which also keeps mediaUrls[0] below from being read.
                                            if (newPost.mediaUrls.isEmpty()) return onScrapingFailed("No media found")
                                            // The DownloadingItem gets its own currentTimeMillis
                                            // value, the unstripped postUrl, the post thumbnail,
                                            // the media count and a fixed width of 1920.
                                            var name = ""
                                            var width = 1920
                                            // The type is decided from the first media URL alone:
                                            // any ".mp4" substring makes it video/mp4 with a
                                            // ".mp4" name, and everything else becomes image/jpg.
                                            // The name is the current epoch milliseconds plus the
                                            // extension.
                                            if (newPost.mediaUrls[0].contains(".mp4")) {
                                                newPost.mimeType = "video/mp4"
                                                name = System.currentTimeMillis().toString() + ".mp4"
                                            }
                                            else {
                                                newPost.mimeType = "image/jpg"
                                                name = System.currentTimeMillis().toString() + ".jpg"
                                            }
                                            (activity as HomeActivity).addDownloadingItem(
                                                DownloadingItem(
                                                    System.currentTimeMillis()
                                                ,name
                                                ,newPost.mimeType,postUrl
                                                ,newPost.postThumb,newPost.mediaUrls.size,width
                                                ), newPost)
                                        }

                                        // The scraper's error text is not shown; the user always
                                        // sees the same generic toast.
                                        override fun onScrapingFailed(error: String) {
                                            requireContext().showToast("Download Error")
                                        }
                                    })
                                // The listener above is the only channel for results, so all
                                // follow-up work happens in those callbacks.
                                scrapper.scrape()
                            }
                        } catch (e: Exception) {
                            // Failures while preparing the Post are only printed, with no message
                            // to the user.
                            e.printStackTrace()
                        }
                    }
                } else requireContext().showToast(R.string.invalid_link)
            } else requireContext().showToast(R.string.provide_a_link)
        }
        // The native ad is tied to the fragment's lifecycle and fills nativeAdArea using the
        // EXIT_WIDE ad unit.
        AdMobUtils.loadWideNative(
            lifecycle,
            requireContext(),
            binding.nativeAdArea,
            AdConstants.EXIT_WIDE.get()
        )
    }

    /**
     * Left empty because the screen keeps no view-model state and all of its logic runs in the
     * click listeners.
     */
    override fun observeViewModel() {

    }

}
