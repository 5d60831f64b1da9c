/*
 * Inflates the in-progress download row and binds its cancel and pause/resume icons, thumbnail,
 * progress bar and text views into public final fields. The static inflate is the only entry
 * point: it looks each view up in a fixed order and stops at the first one missing. Callers then
 * drive the row through these fields, for example updating progress, and attach getRoot()
 * themselves because inflate never adds the root to parent.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import hd.video.downloader.videodownloaderapp.R;

public final class ItemDownloadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivPauseResume;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemDownloadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCancel, @NonNull AppCompatImageView ivPauseResume,
      @NonNull ShapeableImageView ivThumbnail, @NonNull LinearProgressIndicator progress,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivPauseResume = ivPauseResume;
    this.ivThumbnail = ivThumbnail;
    this.progress = progress;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is used only to compute layout params; with attach set to false the root stays
    // detached until the caller adds it.
    View root = inflater.inflate(R.layout.item_downloading, parent, false);
    int id;
    // The id variable always holds the view currently being looked up, so a break hands the first
    // missing view's id to the error path below. For example, a layout without the progress
    // indicator stops at R.id.progress, and tvDesc and tvTitle are not searched.
    missingId: {
      id = R.id.ivCancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(root, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivPauseResume;
      AppCompatImageView ivPauseResume = ViewBindings.findChildViewById(root, id);
      if (ivPauseResume == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(root, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // The progress field is typed as LinearProgressIndicator, so the layout element with this id
      // must be that widget or a subclass for later calls on it to match.
      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(root, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(root, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose top element is another type throws
      // ClassCastException instead of the missing-view error.
      return new ItemDownloadingBinding((ConstraintLayout) root, ivCancel, ivPauseResume,
          ivThumbnail, progress, tvDesc, tvTitle);
    }
    // The message carries the resource name rather than the raw integer, so the failure points
    // straight at the view absent from item_downloading.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
