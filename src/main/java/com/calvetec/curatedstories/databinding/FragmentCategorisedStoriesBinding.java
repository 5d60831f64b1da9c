/*
 * Binds a view tree the caller has already inflated. bind looks up four children by ID in a fixed
 * order and, if all of them exist, returns an object exposing the root, the progress bar and both
 * lists.
 */
package com.calvetec.curatedstories.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentCategorisedStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvStories;

  private FragmentCategorisedStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvStories) {
    this.rootView = rootView;
    this.loading = loading;
    this.rvCategories = rvCategories;
    this.rvStories = rvStories;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategorisedStoriesBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so a failure names the first missing view. For
    // example, if rvStories is absent, the message carries its resource name even when tvHeading
    // is also absent.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvStories;
      RecyclerView rvStories = ViewBindings.findChildViewById(rootView, id);
      if (rvStories == null) {
        break missingId;
      }

      // tvHeading must exist for bind to succeed, but it is not kept as a field, so callers cannot
      // reach it through this object.
      id = R.id.tvHeading;
      AppCompatTextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      return new FragmentCategorisedStoriesBinding((ConstraintLayout) rootView, loading,
          rvCategories, rvStories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
