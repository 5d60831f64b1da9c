/*
 * Binds a tools layout rooted in a CoordinatorLayout and keeps only the native ad frame besides
 * the root. bind requires a fcvCuratedStories container and the ad frame, in that order, and
 * throws naming the first one absent.
 */
package com.task.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout nativeAdArea;

  private FragmentToolsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout nativeAdArea) {
    this.rootView = rootView;
    this.nativeAdArea = nativeAdArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The curated-stories container is checked and then dropped, so a layout lacking it cannot
      // be bound even though the binding never exposes it.
      id = R.id.fcvCuratedStories;
      FragmentContainerView fcvCuratedStories = ViewBindings.findChildViewById(rootView, id);
      if (fcvCuratedStories == null) {
        break missingId;
      }

      id = R.id.nativeAdArea;
      FrameLayout nativeAdArea = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdArea == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after both children
      // have been found.
      return new FragmentToolsBinding((CoordinatorLayout) rootView, nativeAdArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
