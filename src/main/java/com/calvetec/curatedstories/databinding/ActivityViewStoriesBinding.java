/*
 * Wraps the activity_view_stories layout: inflate builds the view tree, looks up the required
 * pager child, and returns an object that holds the root and that pager.
 */
package com.calvetec.curatedstories.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

import in.bribelix.storyview.customview.FixedViewPager;

public final class ActivityViewStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixedViewPager viewPager;

  private ActivityViewStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout params are not resolved against any container. The
    // cast below requires the layout root to be a ConstraintLayout.
    View rootView = inflater.inflate(R.layout.activity_view_stories, null, false);
    int id;
    // A break skips the return and falls through to the throw, with id still holding the ID that
    // was not found.
    missingId: {
      id = R.id.viewPager;
      FixedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityViewStoriesBinding((ConstraintLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
