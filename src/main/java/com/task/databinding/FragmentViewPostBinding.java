/*
 * Checks that a post-viewing layout rooted in a RelativeLayout holds all of its expected children,
 * then binds only the root. bind searches for eight views, including an expand icon, an image, the
 * user's image and name, an attribution row, image and video containers, and an ExoPlayer
 * PlayerView, and throws NullPointerException naming the first one absent. None of them is stored,
 * so callers reach them only through getRoot.
 */
package com.task.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentViewPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentViewPostBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error. With both expand_video and videoView missing, id still
      // holds expand_video when the break occurs, so the message names that one.
      id = R.id.expand_video;
      AppCompatImageView expandVideo = ViewBindings.findChildViewById(rootView, id);
      if (expandVideo == null) {
        break missingId;
      }

      id = R.id.imageVIew;
      ImageView imageVIew = ViewBindings.findChildViewById(rootView, id);
      if (imageVIew == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      AppCompatImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.llAttribution;
      LinearLayout llAttribution = ViewBindings.findChildViewById(rootView, id);
      if (llAttribution == null) {
        break missingId;
      }

      id = R.id.rlImageView;
      RelativeLayout rlImageView = ViewBindings.findChildViewById(rootView, id);
      if (rlImageView == null) {
        break missingId;
      }

      id = R.id.rlVideoView;
      RelativeLayout rlVideoView = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoView == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException, and only
      // after all eight lookups have passed.
      return new FragmentViewPostBinding((RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
