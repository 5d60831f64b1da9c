/*
 * Binds the splash screen layout to typed fields for a continue button, a progress bar and the
 * terms-and-policy text. inflate inflates the layout with no parent and requires six children in
 * order; ivVideoDownloader, tvVideoDescription and tvVideoDownloader must be present, but none of
 * them is exposed as a field. Any missing child ends the lookups with a NullPointerException that
 * names its id.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvTermsAndPolicy;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnContinue, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvTermsAndPolicy,
      @NonNull AppCompatTextView tvVideoDescription) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.progressBar = progressBar;
    this.tvTermsAndPolicy = tvTermsAndPolicy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent or attachment, so the root's parent-dependent layout attributes do
    // not take effect until the caller adds it somewhere.
    View rootView = inflater.inflate(R.layout.activity_splash, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // Example: if progressBar is absent, btnContinue and ivVideoDownloader resolve, id is
    // R.id.progressBar at the break, and the three later lookups never run.
    missingId: {
      id = R.id.btnContinue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivVideoDownloader;
      AppCompatImageView ivVideoDownloader = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDownloader == null) {
        break missingId;
      }

      // Typed as the framework ProgressBar rather than an AppCompat class, so a view of any
      // ProgressBar subclass at this id is accepted.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvTermsAndPolicy;
      AppCompatTextView tvTermsAndPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndPolicy == null) {
        break missingId;
      }

      id = R.id.tvVideoDescription;
      AppCompatTextView tvVideoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDescription == null) {
        break missingId;
      }

      id = R.id.tvVideoDownloader;
      AppCompatTextView tvVideoDownloader = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDownloader == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, btnContinue, progressBar,
          tvTermsAndPolicy, tvVideoDescription);
    }
    // getResourceName expands the int id into its full package:type/name form for the message, for
    // example package:id/btnContinue when the very first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
