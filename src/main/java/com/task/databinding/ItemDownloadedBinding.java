/*
 * Inflates the downloaded-item layout and gathers its views into one holder whose public fields
 * give direct access to the menu icon, the thumbnail and the text views. A caller invokes the
 * static inflate once, then reads the fields or hands getRoot() to its container. The constructor
 * is private, so inflate is the only way to get an instance. Each lookup must succeed, otherwise
 * inflate throws rather than returning a partly filled binding.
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

import hd.video.downloader.videodownloaderapp.R;

public final class ItemDownloadedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvFileInfo;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemDownloadedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMenu, @NonNull ShapeableImageView ivThumbnail,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvFileInfo,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.ivThumbnail = ivThumbnail;
    this.tvDesc = tvDesc;
    this.tvFileInfo = tvFileInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing parent with attach set to false lets the inflater build layout params for parent
    // while leaving it to the caller to add the root.
    View root = inflater.inflate(R.layout.item_downloaded, parent, false);
    int id;
    // Each step stores the id before searching. When a lookup returns null, the break leaves id
    // naming that view and the code after the block reports it. For example, if tvFileInfo is
    // absent, id equals R.id.tvFileInfo and the tvTitle and tvVideoDuration lookups never run.
    missingId: {
      id = R.id.ivMenu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(root, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(root, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(root, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFileInfo;
      AppCompatTextView tvFileInfo = ViewBindings.findChildViewById(root, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvVideoDuration must exist in the layout for inflate to succeed, although no field of this
      // class holds it.
      id = R.id.tvVideoDuration;
      AppCompatTextView tvVideoDuration = ViewBindings.findChildViewById(root, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other type fails here
      // with ClassCastException.
      return new ItemDownloadedBinding((ConstraintLayout) root, ivMenu, ivThumbnail, tvDesc,
          tvFileInfo, tvTitle);
    }
    // This is reached only through a break. It turns the numeric id into its resource name so the
    // NullPointerException message says which view the layout lacks.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
