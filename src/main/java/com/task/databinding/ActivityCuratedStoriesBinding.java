/*
 * Binds the curated-stories screen layout to typed references: the static inflate builds the view
 * tree from the layout resource, looks up three text views and a pager by id, and hands them with
 * the root to the private constructor, so callers only ever get a fully populated instance. When
 * any of the four views is absent it throws instead of returning, and the root cast assumes the
 * layout's top element is a ConstraintLayout.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

import in.bribelix.storyview.customview.FixedViewPager;

public final class ActivityCuratedStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ivDownload;

  @NonNull
  public final AppCompatTextView ivRepost;

  @NonNull
  public final AppCompatTextView ivShare;

  @NonNull
  public final FixedViewPager viewPager;

  private ActivityCuratedStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ivDownload, @NonNull AppCompatTextView ivRepost,
      @NonNull AppCompatTextView ivShare, @NonNull FixedViewPager viewPager) {
    this.rootView = rootView;
    this.ivDownload = ivDownload;
    this.ivRepost = ivRepost;
    this.ivShare = ivShare;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCuratedStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and without attaching, so the caller decides where the root goes;
    // layout attributes that need a parent to take effect are not applied to the root here.
    View rootView = inflater.inflate(R.layout.activity_curated_stories, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // Each id is stored before its lookup so that, on a break, id still names the view that
    // failed; a successful run returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.ivDownload;
      AppCompatTextView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivRepost;
      AppCompatTextView ivRepost = ViewBindings.findChildViewById(rootView, id);
      if (ivRepost == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatTextView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.viewPager;
      FixedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityCuratedStoriesBinding((ConstraintLayout) rootView, ivDownload, ivRepost,
          ivShare, viewPager);
    }
    // Example: if only ivShare is absent, the first two lookups pass, id is R.id.ivShare at the
    // break, and the message ends with its full resource name in package:id/ivShare form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
