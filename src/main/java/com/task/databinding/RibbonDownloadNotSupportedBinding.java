/*
 * Inflates a single text-view ribbon, adds it to the given parent at once, and wraps it in a
 * binding with no child fields.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import hd.video.downloader.videodownloaderapp.R;

import java.util.Objects;

public final class RibbonDownloadNotSupportedBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private RibbonDownloadNotSupportedBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RibbonDownloadNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent supplies layout params here; the next line then appends the ribbon as parent's
    // last child.
    View root = inflater.inflate(R.layout.ribbon_download_not_supported, parent, false);
    parent.addView(root);
    // If inflation yields null, this throws NullPointerException with the message "rootView"
    // before the cast.
    Objects.requireNonNull(root, "rootView");

    // A root that is not an AppCompatTextView fails here with ClassCastException.
    return new RibbonDownloadNotSupportedBinding((AppCompatTextView) root);
  }
}
