/*
 * Hosts the downloads screen. It finds the child SavedViewFragment in its container, loads a
 * native ad into its slot, and starts new downloads. addDownloadingItem picks a target folder by
 * platform and gives the item a file name not already on disk. It then adds the item to the child
 * fragment's adapter and starts a PostDownloader whose listener is bound to that same child
 * fragment. setupViews must run first, because without a found child fragment no download is
 * started.
 */
package com.task.ui.component.downloads

import android.annotation.SuppressLint
import android.os.Environment
import android.view.View

import hd.video.downloader.videodownloaderapp.R
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.task.Constants
import com.task.databinding.FragmentDownloadsBinding
import com.task.ui.base.BaseFragment
import com.task.utils.AdUnitIds
import com.task.utils.loadSmallestNative
import com.task.utils.download.PostDownloader

import java.io.File

class DownloadsFragment :
    BaseFragment<FragmentDownloadsBinding>(R.layout.fragment_downloads) {

    private var fragment: SavedViewFragment? = null
    override fun initViewBinding(view: View): FragmentDownloadsBinding {
        return FragmentDownloadsBinding.bind(view)
    }

    override fun setupViews() {
        // The nullable cast yields null if the container holds no SavedViewFragment, and
        // addDownloadingItem then returns without doing anything.
        fragment = childFragmentManager.findFragmentById(binding.fcvDownloads.id) as SavedViewFragment?

        loadSmallestNative(requireContext(), lifecycle, binding.flNativeAd, AdUnitIds.forSlot(6))
    }

    override fun observeViewModel() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
    }

    fun addDownloadingItem(item: DownloadingItem, post: Post) {
        if (fragment != null) {
            // OTHER-platform posts are saved to the public Downloads directory, and every other
            // platform uses Constants.DOWNLOAD_PATH.
            val path: String = if (post.platform == SocialPlatforms.OTHER) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            } else {
                Constants.DOWNLOAD_PATH
            }
            var title = item.title
            // Splitting at the last dot keeps inner dots in the name, so "clip.final.mp4" gives
            // name "clip.final" and extension "mp4".
            val extensionPosition = title.lastIndexOf(".")
            var name = title.substring(0, extensionPosition)
            val extension = title.substring(extensionPosition + 1)
            title = name + "." + extension
            var file = File(path, title)
            // If "clip.mp4" and "clip (1).mp4" both exist, the loop settles on "clip (2).mp4".
            var counter = 1
            // Append " (n)" until the name no longer clashes with an existing file
            while (file.exists()) {
                title = name + " (" + counter + ")." + extension
                file = File(path, title)
                counter++
            }
            // The chosen name is written back so the adapter entry and the downloader refer to the
            // same file.
            item.title = title
            val downloader = PostDownloader(
                post,
                DownloadingItemListener(item, fragment!!, post, title), path, title
            )
            fragment!!.adapter.addNewDownload(item)
            downloader.start()
        }
    }

}
