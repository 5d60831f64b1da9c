/*
 * Holds typed references to the views of a downloads layout whose root is a ConstraintLayout.
 * Callers pass that root to bind, which finds the fragment container and the native ad frame among
 * its children and builds the binding. getRoot returns the same root for display.
 */
package com.task.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fcvDownloads;

  @NonNull
  public final FrameLayout flNativeAd;

  private FragmentDownloadsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fcvDownloads, @NonNull FrameLayout flNativeAd) {
    this.rootView = rootView;
    this.fcvDownloads = fcvDownloads;
    this.flNativeAd = flNativeAd;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the first missing
    // child. If only flNativeAd is absent, the exception message carries that id's resource name.
    missingId: {
      id = R.id.fcvDownloads;
      FragmentContainerView fcvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (fcvDownloads == null) {
        break missingId;
      }

      id = R.id.flNativeAd;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      return new FragmentDownloadsBinding((ConstraintLayout) rootView, fcvDownloads, flNativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
