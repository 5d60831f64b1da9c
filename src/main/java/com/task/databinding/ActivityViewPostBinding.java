/*
 * Binds the view-post screen layout to typed fields for an indicator text and three image views:
 * ivInsta, ivWhatsapp and ivMore. inflate inflates the layout without a parent and requires six
 * children in order, including ivRepost and a ViewPager that must exist but are not stored. It
 * then passes the four kept views with the ConstraintLayout root to the private constructor. A
 * missing child stops the sequence with a NullPointerException naming the first absent id.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import hd.video.downloader.videodownloaderapp.R;

public final class ActivityViewPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView indicatorTv;

  @NonNull
  public final AppCompatImageView ivInsta;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivWhatsapp;

  private ActivityViewPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView indicatorTv, @NonNull AppCompatImageView ivInsta,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivWhatsapp) {
    this.rootView = rootView;
    this.indicatorTv = indicatorTv;
    this.ivInsta = ivInsta;
    this.ivMore = ivMore;
    this.ivWhatsapp = ivWhatsapp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPostBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_view_post, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // Example: if ivWhatsapp is absent, the first four lookups pass, id holds R.id.ivWhatsapp at
    // the break, and viewPager is never searched.
    missingId: {
      id = R.id.indicatorTv;
      TextView indicatorTv = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTv == null) {
        break missingId;
      }

      id = R.id.ivInsta;
      AppCompatImageView ivInsta = ViewBindings.findChildViewById(rootView, id);
      if (ivInsta == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivRepost;
      AppCompatImageView ivRepost = ViewBindings.findChildViewById(rootView, id);
      if (ivRepost == null) {
        break missingId;
      }

      id = R.id.ivWhatsapp;
      AppCompatImageView ivWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; another root type fails
      // here with ClassCastException, and only after all six children were found.
      return new ActivityViewPostBinding((ConstraintLayout) rootView, indicatorTv, ivInsta, ivMore,
          ivWhatsapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
