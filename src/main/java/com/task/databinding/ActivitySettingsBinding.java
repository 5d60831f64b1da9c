/*
 * Binds the settings screen layout to typed fields for the back icon, the views line3 to line5,
 * and the text rows for download location, how-to, privacy, terms and version. inflate inflates
 * the layout with no parent, checks thirteen children in a fixed order, and passes ten of them
 * with the ConstraintLayout root to the private constructor; tvDownload, tvHelp and tvSettings
 * must be present but are not stored. If a lookup returns null, the method throws a
 * NullPointerException carrying the full resource name of that id instead of returning a partial
 * binding.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * line3, line4 and line5 are typed as plain View, so callers get only base View methods on them
   * unless they cast.
   */
  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final TextView tvDownloadLoc;

  @NonNull
  public final TextView tvDownloadLocation;

  @NonNull
  public final TextView tvHowTo;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvVersion;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull View line3, @NonNull View line4,
      @NonNull View line5, @NonNull TextView tvDownloadLoc, @NonNull TextView tvDownloadLocation,
      @NonNull TextView tvHowTo, @NonNull TextView tvPrivacy, @NonNull TextView tvTerms,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.tvDownloadLoc = tvDownloadLoc;
    this.tvDownloadLocation = tvDownloadLocation;
    this.tvHowTo = tvHowTo;
    this.tvPrivacy = tvPrivacy;
    this.tvTerms = tvTerms;
    this.tvVersion = tvVersion;
  }

  /**
   * Declared to return View although the stored root is a ConstraintLayout, so callers needing
   * layout-specific calls must cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_settings, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // The order matters for reporting: each id is assigned just before its lookup, so when several
    // views are missing only the earliest in this sequence appears in the error, and none after it
    // are searched.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.calvetec.adutils.R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvDownloadLoc;
      TextView tvDownloadLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLoc == null) {
        break missingId;
      }

      id = R.id.tvDownloadLocation;
      TextView tvDownloadLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLocation == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvHowTo;
      TextView tvHowTo = ViewBindings.findChildViewById(rootView, id);
      if (tvHowTo == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppCompatTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ConstraintLayout) rootView, ivBack, line3, line4, line5,
          tvDownloadLoc, tvDownloadLocation, tvHowTo, tvPrivacy, tvTerms, tvVersion);
    }
    // Example: if tvHelp is absent, seven lookups pass, id is R.id.tvHelp at the break, and the
    // thrown message ends with that id's package:id/tvHelp name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
