/*
 * Bottom sheet of actions for one saved Post. Every row dismisses the sheet. Share and repost
 * resolve the post's first stored path to a file, wrap it in a FileProvider uri and send it with
 * ACTION_SEND. Delete hands the post to itemActionListener, which does the actual removal.
 */
package com.task.ui.component.downloads

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.task.Constants
import com.task.utils.showToast
import hd.video.downloader.videodownloaderapp.R
import java.io.File

/**
 * Actions for one saved item: share, repost to Instagram and delete. item and itemActionListener
 * must be set before the sheet is shown.
 */
class ItemActionsBottomSheet : BottomSheetDialogFragment() {

    lateinit var item: Post
    lateinit var itemActionListener: ItemDeleteListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_item_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AppCompatTextView>(R.id.tvShare).setOnClickListener {
            shareItem(false)
            // Sharing runs before the dismiss while the sheet is still attached, because shareItem
            // calls requireContext and getString, which throw once the fragment is detached.
            dismissAllowingStateLoss()
        }
        view.findViewById<AppCompatTextView>(R.id.tvRepost).setOnClickListener {
            shareItem(true)
            dismissAllowingStateLoss()
        }
        view.findViewById<AppCompatTextView>(R.id.tvDelete).setOnClickListener {
            // The sheet is dismissed before the listener runs; item is still a field, so the
            // listener gets the same post.
            dismissAllowingStateLoss()
            itemActionListener.onItemDeleted(item)
        }
    }

    /**
     * Shares the item's first file. Platform 0 stores a full path, the others a name inside
     * Constants.DOWNLOAD_PATH. A repost goes straight to Instagram, a share through the chooser.
     */
    private fun shareItem(isRepost: Boolean) {
        val context = requireContext()
        val localPath = item.localPaths.firstOrNull()
        val file = when {
            localPath == null -> null
            // Example: an OTHER post with "/storage/x/a.mp4" uses that path as is, while any other
            // platform's "a.mp4" becomes a.mp4 inside Constants.DOWNLOAD_PATH.
            item.platform == SocialPlatforms.OTHER -> File(localPath)
            else -> File(Constants.DOWNLOAD_PATH, localPath)
        }
        // A post with no paths, or whose file is gone, only gets a toast; no intent is built.
        if (file == null || !file.exists()) {
            context.showToast(R.string.file_not_found_remove_from_list)
            return
        }
        // The authority string must match the provider this app declares. FileProvider throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(
            context,
            "hd.video.downloader.videodownloaderapp.provider",
            file
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = item.mimeType.ifBlank { "*/*" }
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this flag the receiving app could not open the content uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            if (isRepost) {
                // Restricting to Instagram's package means startActivity throws
                // ActivityNotFoundException when that app is absent, which the catch turns into a
                // toast.
                shareIntent.setPackage("com.instagram.android")
                startActivity(shareIntent)
            } else {
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_downloaded_text) + context.packageName
                )
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
            }
        } catch (e: ActivityNotFoundException) {
            context.showToast(R.string.app_not_installed)
        }
    }
}
