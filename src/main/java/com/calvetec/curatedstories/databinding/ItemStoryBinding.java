/*
 * Inflates the item_story layout and wraps its RelativeLayout root together with the profile image
 * and name text. It fails fast with a NullPointerException naming the first required child that
 * cannot be found.
 */
package com.calvetec.curatedstories.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import hd.video.downloader.videodownloaderapp.R;

public final class ItemStoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfilePic;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemStoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivProfilePic, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivProfilePic = ivProfilePic;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent is used only for layout params because attachToRoot is false; the caller attaches the
    // returned row later.
    View rootView = inflater.inflate(R.layout.item_story, parent, false);
    int id;
    // Lookups run in the order ivProfilePic, then tvName. A break leaves id at the failing ID, so
    // a row missing both views reports ivProfilePic.
    missingId: {
      id = R.id.ivProfilePic;
      ShapeableImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new ItemStoryBinding((RelativeLayout) rootView, ivProfilePic, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
