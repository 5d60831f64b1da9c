/*
 * Binds a saved-items layout rooted in a ConstraintLayout, exposing a browse button, a constraint
 * Group and the list of saved entries. bind requires six children and throws naming the first one
 * absent; with all six found it constructs the binding, whose getRoot returns the layout root.
 */
package com.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentSavedViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBrowse;

  /**
   * A Group is a ConstraintLayout helper that sets the visibility of the views it references
   * together, so callers can toggle several views through this one field.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final RecyclerView rvSavedView;

  private FragmentSavedViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBrowse, @NonNull Group group,
      @NonNull RecyclerView rvSavedView) {
    this.rootView = rootView;
    this.btnBrowse = btnBrowse;
    this.group = group;
    this.rvSavedView = rvSavedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in source order, so with both btnBrowse and tvTitle missing, the message names
    // btnBrowse.
    missingId: {
      id = R.id.btnBrowse;
      MaterialButton btnBrowse = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowse == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // ivNoDownload, tvDesc and tvTitle only gate success: if any of them is missing bind throws,
      // even though none of them reaches the constructor.
      id = R.id.ivNoDownload;
      AppCompatImageView ivNoDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDownload == null) {
        break missingId;
      }

      id = R.id.rvSavedView;
      RecyclerView rvSavedView = ViewBindings.findChildViewById(rootView, id);
      if (rvSavedView == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSavedViewBinding((ConstraintLayout) rootView, btnBrowse, group,
          rvSavedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
