/*
 * Shows one RecyclerView list with two sections: running downloads first, then saved posts. Every
 * position below downloadingList.size binds a DownloadingViewHolder. Every later position binds a
 * DownloadedViewHolder, which reads postsList at that position minus the download count. Downloads
 * are appended one at a time, found again by id through binarySearch to remove or refresh them,
 * and cancelled, paused or resumed through DownloadRequestQueue. Posts are replaced all at once by
 * updatePosts, whose DiffUtil result is shifted down by the download count before it reaches the
 * adapter.
 */
package com.task.ui.component.downloads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.bumptech.glide.Glide
import com.downloader.internal.DownloadRequestQueue
import com.task.Constants
import com.task.databinding.ItemDownloadedBinding
import com.task.databinding.ItemDownloadingBinding
import com.task.ui.component.viewPosts.ViewPostActivity
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import hd.video.downloader.videodownloaderapp.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * activity supplies the strings, dialogs, FileProvider context and startActivity calls.
 * onPostDeleted is only called after the user confirms the delete dialog; the adapter never
 * removes the post from postsList itself.
 */
class DownloadsAdapter(
    val activity: Activity,
    val onItemOptions: (Post) -> Unit,
    val onPostDeleted: (Post) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds positions 0 to size minus 1. Removal and refresh find items with binarySearch by id,
     * which only finds them reliably while this list stays in ascending id order.
     */
    var downloadingList: ArrayList<DownloadingItem> = arrayListOf()
        private set
    /**
     * Replaced only through updatePosts, so every change goes through the diff-and-notify path.
     */
    var postsList: ArrayList<Post> = arrayListOf()
        private set

    /**
     * The new row lands at the end of the download section, so every post moves down one place.
     * For example, with 2 downloads and 3 posts, the new row takes position 2 and the posts move
     * to 3 to 5.
     */
    fun addNewDownload(newPost: DownloadingItem) {
        downloadingList.add(newPost)
        notifyItemInserted(downloadingList.size - 1)
    }

    /**
     * Type 0 is a download row and type 1 is a post row. For example, with 2 downloads, positions
     * 0 and 1 give 0 and position 2 gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < downloadingList.size) 0 else 1
    }

    inner class DownloadingViewHolder(private val binding: ItemDownloadingBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Downloads start at position 0, so the adapter position is used as the list index
            // unchanged.
            val item = downloadingList[position]
            binding.tvTitle.text = item.title
            // A blank thumbnail falls back to the generic file icon.
            Glide
                .with(binding.ivThumbnail)
                .load(if (item.thumbnail.isBlank()) R.drawable.ic_file else item.thumbnail)
                .into(binding.ivThumbnail)
            binding.tvDesc.text = activity.getString(R.string.downloading_current_of_total, item.downloaded, item.total)
            // The bar is driven by totalSize and downloadedSize, which are separate from the
            // downloaded and total values shown in the text.
            binding.progress.max = item.totalSize
            binding.progress.progress = item.downloadedSize
            // The listener keeps the item itself, not the bound position, so it still finds the
            // right row after other rows were removed.
            binding.ivCancel.setOnClickListener {
                DownloadRequestQueue.getInstance().cancel(item.downloadId)
                // Look the item up again, earlier removals shift the positions
                val index = downloadingList.indexOf(item)
                if (index != -1) {
                    downloadingList.removeAt(index)
                    notifyItemRemoved(index)
                }
            }
            // An isDownloading value of 0 shows play, and any other value shows pause.
            binding.ivPauseResume.setImageResource(
                if (item.isDownloading == 0){
                    R.drawable.ic_play
                }else{
                    R.drawable.ic_pause
                }
            )
            // Only 1 pauses; every other value calls resume. Nothing here changes the icon, which
            // updates only when the row is bound again.
            binding.ivPauseResume.setOnClickListener {
                when(item.isDownloading){
                    1-> DownloadRequestQueue.getInstance().pause(item.downloadId)
                    else-> DownloadRequestQueue.getInstance().resume(item.downloadId)
                }
            }
        }
    }

    inner class DownloadedViewHolder(private val binding: ItemDownloadedBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Downloaded posts come after the running downloads
            val item = postsList[position - downloadingList.size]
            binding.tvTitle.text = item.userName
            // The placeholder is chosen by MIME prefix. For example, "video/mp4" gives ic_video,
            // and any prefix not listed gives ic_file.
            val placeholder = when{
                item.mimeType.startsWith("image/")-> R.drawable.ic_image
                item.mimeType.startsWith("video/")-> R.drawable.ic_video
                item.mimeType.startsWith("audio/")-> R.drawable.ic_audio
                else-> R.drawable.ic_file
            }
            // When postThumb is blank, the placeholder drawable itself is loaded as the image.
            Glide
                .with(binding.ivThumbnail)
                .load(if (item.postThumb.isBlank()) placeholder else item.postThumb)
                .placeholder(placeholder)
                .into(binding.ivThumbnail)
            // This is the default menu action. It is replaced below by the missing-file dialog
            // when the file is gone.
            binding.ivMenu.setOnClickListener{
                onItemOptions(item)
            }
            // OTHER does its whole binding inside this branch. The other platforms only set the
            // title icon here and finish in the block after this when.
            when(item.platform){
                SocialPlatforms.OTHER-> {
                    binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    // first() throws NoSuchElementException on an empty localPaths. For OTHER the
                    // entry is used as a full path, while other platforms resolve it under
                    // Constants.DOWNLOAD_PATH.
                    val fileName = item.localPaths.first()
                    binding.tvDesc.text = item.desc
                    // dateSaved is read as epoch milliseconds. Locale.ROOT keeps the digits and
                    // the AM/PM marker the same whatever the device locale is, and hh gives a
                    // 12-hour clock.
                    binding.tvFileInfo.text = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ROOT)
                        .format(Date(item.dateSaved))
                    val file = File(fileName)
                    if (file.exists()) {
                        // Takes the text after the last dot, so "clip.mp4" gives "mp4". A name
                        // with no dot makes lastIndexOf return -1, so the whole name is used. An
                        // unknown extension makes type null.
                        val ext = fileName.substring(fileName.lastIndexOf(".") + 1)
                        val type =
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                        var uri: Uri? = null
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                activity,
                                "hd.video.downloader.videodownloaderapp.provider",
                                file
                            )
                        } else {
                            uri = Uri.fromFile(file)
                        }
                        binding.root.setOnClickListener {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // NEW_TASK starts the viewer in its own task. The read grant lets the
                            // receiving app open the content URI.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.setDataAndType(uri, type)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            activity.startActivity(intent)
                        }
                    } else {
                        // When the file is missing, tapping the row or the menu both show the same
                        // dialog. Delete dismisses it and hands the post to onPostDeleted, while
                        // cancel only dismisses it.
                        binding.root.setOnClickListener {
                            MaterialDialog.Builder(activity)
                                .setMessage(activity.getString(R.string.file_not_found_remove_from_list))
                                .setCancelable(true)
                                .setAnimation(R.raw.file_not_found)
                                .setNegativeButton(activity.getString(R.string.cancel_1)
                                ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                                .setPositiveButton(activity.getString(R.string.delete)) { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    onPostDeleted(item)
                                }
                                .build().apply {
                                    // Scales the dialog animation to fit inside its view.
                                    animationView.scaleType = ImageView.ScaleType.FIT_CENTER
                                }
                                .show()
                        }
                        binding.ivMenu.setOnClickListener {
                            MaterialDialog.Builder(activity)
                                .setMessage(activity.getString(R.string.file_not_found_remove_from_list))
                                .setCancelable(true)
                                .setAnimation(R.raw.file_not_found)
                                .setNegativeButton(activity.getString(R.string.cancel_1)
                                ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                                .setPositiveButton(activity.getString(R.string.delete)) { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    onPostDeleted(item)
                                }
                                .build().apply {
                                    animationView.scaleType = ImageView.ScaleType.FIT_CENTER
                                }
                                .show()
                        }
                    }
                }
                // Clearing the icon for every other platform matters because recycled rows would
                // otherwise keep an icon from an earlier bind.
                SocialPlatforms.INSTAGRAM-> binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_insta_mini,0,0,0)
                SocialPlatforms.FACEBOOK-> binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook_mini,0,0,0)
                else->binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }
            if(item.platform != SocialPlatforms.OTHER) {
                val filePath = item.localPaths.first()
                // For these platforms the stored path is relative to Constants.DOWNLOAD_PATH.
                val file = File(Constants.DOWNLOAD_PATH, filePath)
                binding.tvDesc.text = item.desc
                binding.tvFileInfo.text = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ROOT)
                    .format(Date(item.dateSaved))
                if (file.exists()) {
                    // An existing file opens ViewPostActivity, which receives the whole post under
                    // the "POST" extra.
                    binding.root.setOnClickListener {
                        val intent = Intent(activity, ViewPostActivity::class.java)
                        intent.putExtra("POST", item)
                        activity.startActivity(intent)
                    }
                } else {
                    // Same missing-file dialog as in the OTHER branch, set on both the row and the
                    // menu.
                    binding.root.setOnClickListener {
                        MaterialDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.file_not_found_remove_from_list))
                            .setCancelable(true)
                            .setAnimation(R.raw.file_not_found)
                            .setNegativeButton(activity.getString(R.string.cancel_1)
                            ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                            .setPositiveButton(activity.getString(R.string.delete)) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                onPostDeleted(item)
                            }
                            .build().apply {
                                animationView.scaleType = ImageView.ScaleType.FIT_CENTER
                            }
                            .show()
                    }
                    binding.ivMenu.setOnClickListener {
                        MaterialDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.file_not_found_remove_from_list))
                            .setCancelable(true)
                            .setAnimation(R.raw.file_not_found)
                            .setNegativeButton(activity.getString(R.string.cancel_1)
                            ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                            .setPositiveButton(activity.getString(R.string.delete)) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                onPostDeleted(item)
                            }
                            .build().apply {
                                animationView.scaleType = ImageView.ScaleType.FIT_CENTER
                            }
                            .show()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Matches the 0 and 1 returned by getItemViewType; any type other than 0 gets the post
        // layout.
        return when (viewType) {
            0 -> DownloadingViewHolder(
                ItemDownloadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
            else -> DownloadedViewHolder(
                ItemDownloadedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }
    }

    /**
     * Both sections together. With both lists empty the list shows nothing.
     */
    override fun getItemCount(): Int = downloadingList.size + postsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch depends on the holder's class, and each bind turns the position into its own
        // list index.
        if (holder is DownloadingViewHolder){
            holder.bind(position)
        } else{
            (holder as DownloadedViewHolder).bind(position)
        }
    }

    fun removeDownloadingItem(item: DownloadingItem, afterRemove: ()-> Unit) {
        // If no item with that id is present, binarySearch returns a negative value and removeAt
        // throws IndexOutOfBoundsException. afterRemove runs only after the removal has been
        // announced.
        val position = downloadingList.binarySearch(item, compareBy { it.id })
        downloadingList.removeAt(position)
        notifyItemRemoved(position)
        afterRemove()
    }

    fun updateItemUI(item: DownloadingItem) {
        // Uses the same id lookup. Rebinding the row reads the item's current title, sizes and
        // pause state.
        notifyItemChanged(downloadingList.binarySearch(item, compareBy { it.id }))
    }

    fun updatePosts(newList: ArrayList<Post>){
        // The diff must be computed against the old list before it is replaced. newList is kept by
        // reference, so later changes the caller makes to it bypass the diff.
        val diff = DiffUtil.calculateDiff(PostsDiffUtilCallback(postsList, newList))
        postsList = newList
        // The posts sit below the running downloads, so the diff's positions shift by their count.
        val offset = downloadingList.size
        // For example, with 2 downloads, an insert at post index 0 becomes
        // notifyItemRangeInserted(2, 1).
        diff.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
        })
    }
}
