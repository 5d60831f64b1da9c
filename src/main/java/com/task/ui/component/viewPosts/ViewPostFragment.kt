/*
 * Shows one post as either a video played with ExoPlayer or an image loaded by Glide from a URL or
 * a downloaded file. setupViews reads the path and user name from the arguments and picks the
 * views from the path text. The player is created and released in lifecycle callbacks: onStart and
 * onStop above SDK 23, onResume and onPause at 23 and below. Each release saves the position and
 * window, so the next player resumes there. A dialog can move the same player into a full-size
 * view and back.
 */
package com.task.ui.component.viewPosts

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import com.task.Constants
import com.task.databinding.FragmentViewPostBinding
import com.task.ui.base.BaseFragment
import hd.video.downloader.videodownloaderapp.R
import java.io.File

class ViewPostFragment : BaseFragment<ViewBinding>(R.layout.fragment_view_post) {
    /**
     * Either a file name relative to Constants.DOWNLOAD_PATH or a web URL, taken from the
     * MEDIA_LOCAL_PATH argument.
     */
    private var localMediaFile: String = ""

    private lateinit var videoDialog: AlertDialog
    private var player: SimpleExoPlayer? = null
    /**
     * Written by releasePlayer and read by initializePlayer, so both start at 0 and the first
     * player starts at the beginning.
     */
    private var playbackPosition = 0L
    private var currentWindow = 0

    /**
     * Builds a fresh player and binds it to videoView, so the fragment's view must already exist.
     * The media URI is DOWNLOAD_PATH followed directly by localMediaFile.
     */
    private fun initializePlayer() {
        player = SimpleExoPlayer.Builder(requireContext()).build()
        val playerView: PlayerView = requireView().findViewById(R.id.videoView)
        playerView.player = player
        val mediaItem: MediaItem = MediaItem.fromUri(Constants.DOWNLOAD_PATH + localMediaFile)
        player?.setMediaItem(mediaItem)
        // The player loads paused and waits for the user to start it.
        player?.playWhenReady = false
        // Seeks before prepare, so a position saved by releasePlayer is restored when the new
        // player loads.
        player?.seekTo(currentWindow, playbackPosition)
        player?.prepare()
    }

    /**
     * Does nothing when there is no player, so calling it twice is harmless.
     */
    private fun releasePlayer() {
        player?.let {
            playbackPosition = it.currentPosition
            currentWindow = it.currentWindowIndex
            it.release()
            player = null
        }
    }

    override fun onPause() {
        super.onPause()
        player!!.pause()
        // At SDK 23 and below the player lives only between onResume and onPause. Above 23 it is
        // kept until onStop.
        if ((Util.SDK_INT <= 23)) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Besides the older-SDK case, this also builds a player on newer SDKs whenever none exists
        // at resume.
        if ((Util.SDK_INT <= 23) || player == null) {
            initializePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if ((Util.SDK_INT > 23)) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if ((Util.SDK_INT > 23)) {
            releasePlayer()
        }
    }

    /**
     * Any exception in this block, including a missing argument hit by the !! checks, ends in the
     * toast, and views already changed stay as they are.
     */
    override fun setupViews() {
        try {
            localMediaFile = requireArguments().getString("MEDIA_LOCAL_PATH")!!
            requireView().findViewById<AppCompatTextView>(R.id.tvUserName).text =
                requireArguments().getString("USER_NAME")!!

            // The .mp4 test runs first, so a path containing both ".mp4" and "http" takes the
            // video branch.
            if (localMediaFile.contains(".mp4")) {
                requireView().findViewById<RelativeLayout>(R.id.rlImageView)
                    .visibility = View.GONE
                requireView().findViewById<PlayerView>(R.id.videoView).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.expand_video)
                    .visibility = View.VISIBLE
                // The dialog shows the same player full size; it goes back to videoView on dismiss.
                val fullVideoView = PlayerView(requireContext())
                videoDialog = AlertDialog.Builder(requireContext()).setView(fullVideoView).create()
                videoDialog.setOnShowListener {
                    // switchTargetView moves the player's output from the inline view to the
                    // dialog. If the player has been released, nothing moves.
                    player?.let { PlayerView.switchTargetView(it, view?.findViewById(R.id.videoView), fullVideoView) }
                }
                videoDialog.setOnDismissListener {
                    player?.let { PlayerView.switchTargetView(it, fullVideoView, view?.findViewById(R.id.videoView)) }
                }
                requireView().findViewById<AppCompatImageView>(R.id.expand_video)
                    .setOnClickListener {
                        videoDialog.show()
                    }
            } else if (localMediaFile.contains("http")) {
                requireView().findViewById<RelativeLayout>(R.id.rlImageView)
                    .visibility = View.VISIBLE
                requireView().findViewById<PlayerView>(R.id.videoView).visibility =
                    View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.expand_video)
                    .visibility = View.GONE
                Glide
                    .with(requireActivity())
                    .load(localMediaFile)
                    .into(requireView().findViewById<ImageView>(R.id.imageVIew))
            } else {
                // Any other path is treated as an image file under DOWNLOAD_PATH.
                requireView().findViewById<RelativeLayout>(R.id.rlImageView)
                    .visibility = View.VISIBLE
                requireView().findViewById<PlayerView>(R.id.videoView).visibility =
                    View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.expand_video)
                    .visibility = View.GONE
                Glide.with(requireActivity()).asDrawable()
                    .load(File(Constants.DOWNLOAD_PATH + localMediaFile))
                    .into(requireView().findViewById<ImageView>(R.id.imageVIew))
            }
        } catch (e: Exception) {
            Toast.makeText(
                requireActivity(),
                getString(R.string.not_valid_file),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun observeViewModel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViewBinding(view: View): ViewBinding =
        FragmentViewPostBinding.bind(view)
}
