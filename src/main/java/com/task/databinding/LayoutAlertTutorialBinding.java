/*
 * Inflates the tutorial alert card and binds its next button, dot indicator and view pager, which
 * callers use together to page through the tutorial. Inflate takes no parent, so the card comes
 * back with no container and the caller must place it, for example in a dialog. Each required
 * child is looked up in order, and the first missing one aborts inflate with its resource name.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import hd.video.downloader.videodownloaderapp.R;

public final class LayoutAlertTutorialBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageButton btnNextAlert;

  @NonNull
  public final WormDotsIndicator indicators;

  @NonNull
  public final ViewPager vpTutorialAlert;

  private LayoutAlertTutorialBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageButton btnNextAlert, @NonNull WormDotsIndicator indicators,
      @NonNull ViewPager vpTutorialAlert) {
    this.rootView = rootView;
    this.btnNextAlert = btnNextAlert;
    this.indicators = indicators;
    this.vpTutorialAlert = vpTutorialAlert;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params, so layout_ attributes on the
    // root element are not applied until the caller gives the view a container that sets its own.
    View root = inflater.inflate(R.layout.layout_alert_tutorial, null, false);
    int id;
    // Each id is assigned before its lookup, so a break carries the missing view's id to the error
    // path below the block.
    missingId: {
      id = R.id.btnNextAlert;
      AppCompatImageButton btnNextAlert = ViewBindings.findChildViewById(root, id);
      if (btnNextAlert == null) {
        break missingId;
      }

      id = R.id.indicators;
      WormDotsIndicator indicators = ViewBindings.findChildViewById(root, id);
      if (indicators == null) {
        break missingId;
      }

      // ivBackground must be present for inflate to succeed, although the binding keeps no field
      // for it.
      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(root, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.vpTutorialAlert;
      ViewPager vpTutorialAlert = ViewBindings.findChildViewById(root, id);
      if (vpTutorialAlert == null) {
        break missingId;
      }

      // The root is cast to CardView; a different top element throws ClassCastException rather
      // than the missing-view error.
      return new LayoutAlertTutorialBinding((CardView) root, btnNextAlert, indicators,
          vpTutorialAlert);
    }
    // This is reached only via a break, so id names the first view, in lookup order, that the
    // layout lacks.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
