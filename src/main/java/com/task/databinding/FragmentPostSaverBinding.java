/*
 * Binds a post-saver layout rooted in a ConstraintLayout, giving typed access to three buttons,
 * the URL edit field and a native ad frame. bind looks up six children in a fixed order and stops
 * at the first missing one, reporting its resource name in a NullPointerException. When all six
 * are present it builds the binding, and getRoot returns the root.
 */
package com.task.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentPostSaverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDownload;

  @NonNull
  public final AppCompatButton btnHowToDownload;

  @NonNull
  public final AppCompatButton btnPaste;

  @NonNull
  public final AppCompatEditText etPasteUrl;

  @NonNull
  public final FrameLayout nativeAdArea;

  private FragmentPostSaverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDownload, @NonNull AppCompatButton btnHowToDownload,
      @NonNull AppCompatButton btnPaste, @NonNull AppCompatEditText etPasteUrl,
      @NonNull FrameLayout nativeAdArea) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnHowToDownload = btnHowToDownload;
    this.btnPaste = btnPaste;
    this.etPasteUrl = etPasteUrl;
    this.nativeAdArea = nativeAdArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostSaverBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the view that failed. For
    // example, with all buttons present but etPasteUrl missing, the exception reads the prefix
    // followed by etPasteUrl's full resource name.
    missingId: {
      id = R.id.btnDownload;
      AppCompatButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnHowToDownload;
      AppCompatButton btnHowToDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnHowToDownload == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      AppCompatButton btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.etPasteUrl;
      AppCompatEditText etPasteUrl = ViewBindings.findChildViewById(rootView, id);
      if (etPasteUrl == null) {
        break missingId;
      }

      id = R.id.nativeAdArea;
      FrameLayout nativeAdArea = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdArea == null) {
        break missingId;
      }

      // tvPasteUrl must exist for bind to succeed, yet it is not passed to the constructor, so
      // callers cannot reach it through this binding.
      id = R.id.tvPasteUrl;
      AppCompatTextView tvPasteUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPasteUrl == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPostSaverBinding((ConstraintLayout) rootView, btnDownload,
          btnHowToDownload, btnPaste, etPasteUrl, nativeAdArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
