/*
 * Shows a saved Post's media one page per stored path, with an "n/N" indicator, share buttons and
 * a delete confirmation. onCreate reads the Post from the intent, builds one ViewPostFragment per
 * path and wires the listeners. The share and delete code then index the post's paths by the
 * pager's current item and resolve them against Constants.DOWNLOAD_PATH. Deleting removes each
 * file and its media store row before asking the view model to drop the post, then closes the
 * screen.
 */
package com.task.ui.component.viewPosts

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.calvetec.roomdb.downloads.model.Post
import com.task.Constants
import com.task.databinding.ActivityViewPostBinding
import com.task.utils.deleteFile
import com.task.utils.showToast
import dagger.hilt.android.AndroidEntryPoint
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import hd.video.downloader.videodownloaderapp.R
import java.io.File

/**
 * Pages through the media of the saved post passed as the "POST" extra. Its paths are stored
 * relative to Constants.DOWNLOAD_PATH, as ViewPostFragment reads them.
 */
@AndroidEntryPoint
class ViewPostActivity : Hilt_ViewPostActivity<ActivityViewPostBinding>() {

    /**
     * Created lazily by viewModels(), so it is first built when deletePost runs.
     */
    private val viewModel: ViewPostViewModel by viewModels()
    /**
     * Assigned only after the extra check in onCreate; every other method reading it runs from
     * listeners set up after that.
     */
    private lateinit var post: Post
    private lateinit var viewPager: ViewPager

    override fun initViewBinding() = ActivityViewPostBinding.inflate(layoutInflater)

    override fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = intent.getParcelableExtra<Post>("POST")
        // Without a Post there is nothing to show; the return keeps the rest of onCreate from
        // reading the unset post.
        if (extra == null) {
            finish()
            return
        }
        post = extra
        val adapter = ViewPostsAdapter(supportFragmentManager, post.localPaths, post.userName)
        // One fragment is added per path, so page index n is localPaths[n], which
        // shareCurrentMedia relies on.
        post.localPaths.forEach { _ -> adapter.addFragment(ViewPostFragment()) }
        // Looked up after super.onCreate, which must already have set the layout holding
        // R.id.viewPager.
        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = adapter
        // ViewPager does not call onPageSelected for the first page, so the indicator is set here;
        // with three paths it shows "1/3".
        showIndicator(0)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndicator(position)
            }
        })
        binding.ivWhatsapp.setOnClickListener { shareCurrentMedia("com.whatsapp") }
        binding.ivInsta.setOnClickListener { shareCurrentMedia("com.instagram.android") }
        binding.ivMore.setOnClickListener { shareCurrentMedia(null) }
        // Nothing is deleted until the positive button is pressed; cancel and outside taps only
        // close the dialog.
        findViewById<AppCompatImageView>(R.id.ivDelete).setOnClickListener {
            MaterialDialog.Builder(this)
                .setMessage(getString(R.string.delete_post_confirm))
                .setCancelable(true)
                .setAnimation(R.raw.file_not_found)
                .setNegativeButton(getString(R.string.cancel_1)
                ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                .setPositiveButton(getString(R.string.delete)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    deletePost()
                }
                .build().apply {
                    // Scales the dialog's animation to fit inside its view.
                    animationView.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                .show()
        }
    }

    /** Shows "n/N" for the page at position. */
    private fun showIndicator(position: Int) {
        binding.indicatorTv.text = getString(R.string.page_indicator, position + 1, post.localPaths.size)
    }

    /**
     * Shares the shown page's file. With a package the intent goes straight to that app; without
     * one it goes through the chooser with the share text added.
     */
    private fun shareCurrentMedia(targetPackage: String?) {
        // Guards the index below, which would throw on an empty list.
        if (post.localPaths.isEmpty()) return
        val localPath = post.localPaths[viewPager.currentItem]
        val file = File(Constants.DOWNLOAD_PATH, localPath)
        if (!file.exists()) {
            showToast(R.string.not_valid_file)
            return
        }
        val uri = FileProvider.getUriForFile(
            this,
            "hd.video.downloader.videodownloaderapp.provider",
            file
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = if (localPath.contains(".mp4")) "video/*" else "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            if (targetPackage != null) {
                // A named package that is not installed makes startActivity throw
                // ActivityNotFoundException, which the catch turns into a toast.
                shareIntent.setPackage(targetPackage)
                startActivity(shareIntent)
            } else {
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_downloaded_text) + packageName
                )
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
            }
        } catch (e: ActivityNotFoundException) {
            showToast(R.string.app_not_installed)
        }
    }

    /** Deletes the post's files and its row, then closes the screen. */
    private fun deletePost() {
        for (localPath in post.localPaths) {
            // Passing contentResolver also deletes the file's media store entry, so galleries stop
            // listing it.
            deleteFile(File(Constants.DOWNLOAD_PATH, localPath), contentResolver)
        }
        viewModel.deletePost(post)
        // The screen closes right after the view model is asked to delete, so nothing here shows
        // the outcome.
        finish()
    }
}
