/*
 * Inflates the rating card and binds its two buttons, inner card and five smiley images for
 * callers that build the rate prompt. Inflate can optionally add the root to the given parent, and
 * then checks a fixed list of children in order. The first child that is absent stops inflate with
 * a NullPointerException naming it. The smileys are separate fields, so code that treats them as a
 * scale must handle each one itself.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class LayoutRatingCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnRateLater;

  @NonNull
  public final AppCompatButton btnRateNow;

  @NonNull
  public final CardView cvRateUs;

  @NonNull
  public final AppCompatImageView ivSmile1;

  @NonNull
  public final AppCompatImageView ivSmile2;

  @NonNull
  public final AppCompatImageView ivSmile3;

  @NonNull
  public final AppCompatImageView ivSmile4;

  @NonNull
  public final AppCompatImageView ivSmile5;

  private LayoutRatingCardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnRateLater, @NonNull AppCompatButton btnRateNow,
      @NonNull CardView cvRateUs, @NonNull AppCompatImageView ivSmile1,
      @NonNull AppCompatImageView ivSmile2, @NonNull AppCompatImageView ivSmile3,
      @NonNull AppCompatImageView ivSmile4, @NonNull AppCompatImageView ivSmile5) {
    this.rootView = rootView;
    this.btnRateLater = btnRateLater;
    this.btnRateNow = btnRateNow;
    this.cvRateUs = cvRateUs;
    this.ivSmile1 = ivSmile1;
    this.ivSmile2 = ivSmile2;
    this.ivSmile3 = ivSmile3;
    this.ivSmile4 = ivSmile4;
    this.ivSmile5 = ivSmile5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is required even when attachToParent is false, because it is used to compute layout
   * params and, when attaching, is dereferenced to add the view.
   */
  @NonNull
  public static LayoutRatingCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, and attaching is done by hand below, so the returned
    // binding's root is the inflated view in both cases.
    View root = inflater.inflate(R.layout.layout_rating_card, parent, false);
    // Attaching happens before the child lookups, so if a required view is missing, the root is
    // already inside parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id at the first missing view. For
      // example, if ivSmile3 is absent, id is R.id.ivSmile3 and ivSmile4 onward are not searched.
      id = R.id.btnRateLater;
      AppCompatButton btnRateLater = ViewBindings.findChildViewById(root, id);
      if (btnRateLater == null) {
        break missingId;
      }

      id = R.id.btnRateNow;
      AppCompatButton btnRateNow = ViewBindings.findChildViewById(root, id);
      if (btnRateNow == null) {
        break missingId;
      }

      id = R.id.cvRateUs;
      CardView cvRateUs = ViewBindings.findChildViewById(root, id);
      if (cvRateUs == null) {
        break missingId;
      }

      id = R.id.ivSmile1;
      AppCompatImageView ivSmile1 = ViewBindings.findChildViewById(root, id);
      if (ivSmile1 == null) {
        break missingId;
      }

      id = R.id.ivSmile2;
      AppCompatImageView ivSmile2 = ViewBindings.findChildViewById(root, id);
      if (ivSmile2 == null) {
        break missingId;
      }

      id = R.id.ivSmile3;
      AppCompatImageView ivSmile3 = ViewBindings.findChildViewById(root, id);
      if (ivSmile3 == null) {
        break missingId;
      }

      id = R.id.ivSmile4;
      AppCompatImageView ivSmile4 = ViewBindings.findChildViewById(root, id);
      if (ivSmile4 == null) {
        break missingId;
      }

      id = R.id.ivSmile5;
      AppCompatImageView ivSmile5 = ViewBindings.findChildViewById(root, id);
      if (ivSmile5 == null) {
        break missingId;
      }

      // tvDesc1 and tvDesc2 must both exist for inflate to succeed, though neither is kept in a
      // field.
      id = R.id.tvDesc1;
      AppCompatTextView tvDesc1 = ViewBindings.findChildViewById(root, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tvDesc2;
      AppCompatTextView tvDesc2 = ViewBindings.findChildViewById(root, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other top element fails with ClassCastException after
      // the lookups have all passed.
      return new LayoutRatingCardBinding((FrameLayout) root, btnRateLater, btnRateNow, cvRateUs,
          ivSmile1, ivSmile2, ivSmile3, ivSmile4, ivSmile5);
    }
    // The resource name of the missing id becomes part of the exception message, identifying which
    // child layout_rating_card lacks.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
