/*
 * Inflates the item_category layout, whose root is the text view itself, and wraps it so that
 * getRoot and tvName return the same view.
 */
package com.calvetec.curatedstories.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import hd.video.downloader.videodownloaderapp.R;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemCategoryBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout params. The root must be an
    // AppCompatTextView, or the casts below throw ClassCastException.
    View rootView = inflater.inflate(R.layout.item_category, parent, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the name view is the root.
    AppCompatTextView tvName = (AppCompatTextView) rootView;

    return new ItemCategoryBinding((AppCompatTextView) rootView, tvName);
  }
}
