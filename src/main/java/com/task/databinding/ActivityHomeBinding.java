/*
 * Binds the home screen layout, whose root is a DrawerLayout, to typed fields for the bottom
 * navigation, navigation drawer, toolbar, paging container and the download card's thumbnail,
 * status text, progress bar and controls. The static inflate is the only way to get an instance:
 * it inflates the layout, resolves every required child in a fixed order and passes them to the
 * private constructor, or throws naming the first absent id. The app bar and clHome are checked
 * for presence but not kept as fields, so inflate fails without them even though callers cannot
 * reach them through the binding.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.task.ui.customViews.NoSwipePager;

import hd.video.downloader.videodownloaderapp.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final CardView cvDownloadCard;

  /**
   * Same object as the root, but typed as DrawerLayout so callers can make drawer calls on it
   * directly, whereas getRoot is declared to return a plain View.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivCloseDownloadCard;

  @NonNull
  public final AppCompatImageView ivDownloadedTick;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final NavigationView navDrawer;

  @NonNull
  public final TextView openDownloadedItem;

  @NonNull
  public final ContentLoadingProgressBar progressDl;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDownloadStatus;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvTermsOfUsage;

  @NonNull
  public final NoSwipePager vpHome;

  /**
   * The value arriving as drawerLayout is the root itself, so drawerLayout and rootView always
   * refer to one object.
   */
  private ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull CardView cvDownloadCard,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ivCloseDownloadCard,
      @NonNull AppCompatImageView ivDownloadedTick, @NonNull ImageView ivThumbnail,
      @NonNull NavigationView navDrawer, @NonNull TextView openDownloadedItem,
      @NonNull ContentLoadingProgressBar progressDl, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDownloadStatus, @NonNull AppCompatTextView tvPrivacyPolicy,
      @NonNull AppCompatTextView tvTermsOfUsage, @NonNull NoSwipePager vpHome) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.cvDownloadCard = cvDownloadCard;
    this.drawerLayout = drawerLayout;
    this.ivCloseDownloadCard = ivCloseDownloadCard;
    this.ivDownloadedTick = ivDownloadedTick;
    this.ivThumbnail = ivThumbnail;
    this.navDrawer = navDrawer;
    this.openDownloadedItem = openDownloadedItem;
    this.progressDl = progressDl;
    this.toolbar = toolbar;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfUsage = tvTermsOfUsage;
    this.vpHome = vpHome;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and without attaching; the returned root is detached until the
    // caller places it.
    View rootView = inflater.inflate(R.layout.activity_home, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // Lookups run in a fixed order from appBar to vpHome and only the first missing id is
    // reported: a layout lacking both toolbar and vpHome reports toolbar, because the break
    // happens at the first null and later lookups never run.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.clHome;
      ConstraintLayout clHome = ViewBindings.findChildViewById(rootView, id);
      if (clHome == null) {
        break missingId;
      }

      id = R.id.cvDownloadCard;
      CardView cvDownloadCard = ViewBindings.findChildViewById(rootView, id);
      if (cvDownloadCard == null) {
        break missingId;
      }

      id = R.id.ivCloseDownloadCard;
      ImageView ivCloseDownloadCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDownloadCard == null) {
        break missingId;
      }

      id = R.id.ivDownloadedTick;
      AppCompatImageView ivDownloadedTick = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadedTick == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      NavigationView navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }

      id = R.id.openDownloadedItem;
      TextView openDownloadedItem = ViewBindings.findChildViewById(rootView, id);
      if (openDownloadedItem == null) {
        break missingId;
      }

      id = R.id.progressDl;
      ContentLoadingProgressBar progressDl = ViewBindings.findChildViewById(rootView, id);
      if (progressDl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDownloadStatus;
      TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      AppCompatTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermsOfUsage;
      AppCompatTextView tvTermsOfUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUsage == null) {
        break missingId;
      }

      id = R.id.vpHome;
      NoSwipePager vpHome = ViewBindings.findChildViewById(rootView, id);
      if (vpHome == null) {
        break missingId;
      }

      // The root is cast once for rootView and again for drawerLayout; neither comes from a
      // lookup, because the root is the view being searched rather than one of its children. A
      // layout whose top element is not a DrawerLayout fails here with ClassCastException, after
      // all lookups have succeeded.
      return new ActivityHomeBinding((DrawerLayout) rootView, bottomNav, cvDownloadCard,
          (DrawerLayout) rootView, ivCloseDownloadCard, ivDownloadedTick, ivThumbnail, navDrawer,
          openDownloadedItem, progressDl, toolbar, tvDownloadStatus, tvPrivacyPolicy,
          tvTermsOfUsage, vpHome);
    }
    // getResourceName turns the stored int id into its full name, for example
    // package:id/progressDl when the progress bar is the first view not found, and that name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
