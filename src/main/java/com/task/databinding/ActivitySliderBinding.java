/*
 * Binds the slider screen layout to typed fields: a ViewPager at vpTutorial, a worm-style dots
 * indicator, the btnNext and btnGotIt buttons, and a background image. inflate inflates the layout
 * without a parent, looks up all five children in order, and passes every one to the private
 * constructor with the ConstraintLayout root, so nothing looked up is discarded. The first missing
 * id stops the lookups and raises a NullPointerException naming that resource.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import hd.video.downloader.videodownloaderapp.R;

public final class ActivitySliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final AppCompatImageButton btnNext;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final ViewPager vpTutorial;

  @NonNull
  public final WormDotsIndicator wormDotsIndicator;

  private ActivitySliderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGotIt,
      @NonNull AppCompatImageButton btnNext, @NonNull AppCompatImageView ivBackground,
      @NonNull ViewPager vpTutorial, @NonNull WormDotsIndicator wormDotsIndicator) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.btnNext = btnNext;
    this.ivBackground = ivBackground;
    this.vpTutorial = vpTutorial;
    this.wormDotsIndicator = wormDotsIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySliderBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_slider, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // Example: with vpTutorial absent, btnGotIt, btnNext and ivBackground resolve, the break
    // leaves id as R.id.vpTutorial, and worm_dots_indicator is never searched.
    missingId: {
      id = R.id.btnGotIt;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.vpTutorial;
      ViewPager vpTutorial = ViewBindings.findChildViewById(rootView, id);
      if (vpTutorial == null) {
        break missingId;
      }

      id = R.id.worm_dots_indicator;
      // findChildViewById is generic, so the view found is cast to the declared type on
      // assignment; a view of another class at this id throws ClassCastException here rather than
      // the missing-view exception below.
      WormDotsIndicator wormDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wormDotsIndicator == null) {
        break missingId;
      }

      return new ActivitySliderBinding((ConstraintLayout) rootView, btnGotIt, btnNext, ivBackground,
          vpTutorial, wormDotsIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
