/*
 * Inflates the tutorial bottom sheet content and binds its action button and close icon, the two
 * views callers are expected to wire. Inflate takes no parent, so the returned root is detached
 * and the caller hosts it in a container of its choosing. Five children are looked up in order,
 * and the first one missing ends inflate with its resource name in the exception.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class LayoutTutorialBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnView;

  @NonNull
  public final AppCompatImageView ivCloseBottomSheet;

  private LayoutTutorialBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnView, @NonNull AppCompatImageView ivCloseBottomSheet) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.ivCloseBottomSheet = ivCloseBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTutorialBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes yield no layout params until the hosting
    // container supplies them.
    View root = inflater.inflate(R.layout.layout_tutorial_bottomsheet, null, false);
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break hands the first missing view's id to the
      // error path after the block.
      id = R.id.btnView;
      AppCompatButton btnView = ViewBindings.findChildViewById(root, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.ivCloseBottomSheet;
      AppCompatImageView ivCloseBottomSheet = ViewBindings.findChildViewById(root, id);
      if (ivCloseBottomSheet == null) {
        break missingId;
      }

      // ivLauncher, tvDesc and tvTitle are required by inflate even though the binding exposes
      // only the button and close icon.
      id = R.id.ivLauncher;
      AppCompatImageView ivLauncher = ViewBindings.findChildViewById(root, id);
      if (ivLauncher == null) {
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

      // The cast assumes a ConstraintLayout root; another type throws ClassCastException.
      return new LayoutTutorialBottomsheetBinding((ConstraintLayout) root, btnView,
          ivCloseBottomSheet);
    }
    // This is reached only by a break, so id is the last assigned, which is the first missing
    // view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
