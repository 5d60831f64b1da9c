/*
 * Inflates a layout whose only element is a text view and wraps it, so the root and the link field
 * are one view and no child lookup is needed.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import hd.video.downloader.videodownloaderapp.R;

import java.util.Objects;

public final class ItemWebLinkBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvLink;

  private ItemWebLinkBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvLink) {
    this.rootView = rootView;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_web_link, parent, false);
    // If inflation returned null this throws NullPointerException with the message "rootView"
    // before the cast below.
    Objects.requireNonNull(root, "rootView");

    // tvLink and rootView both point at the inflated root; a root of any other type than
    // AppCompatTextView fails here with ClassCastException.
    AppCompatTextView tvLink = (AppCompatTextView) root;
    return new ItemWebLinkBinding((AppCompatTextView) root, tvLink);
  }
}
