/*
 * Binds the permission screen layout to its grant button and description text, giving callers
 * typed access through fields and getRoot. inflate builds the layout, then requires four children
 * in order; ivPermission and tvGrantAccess must exist but are not kept, so only the button and
 * description reach the constructor. The first absent id is reported by a NullPointerException
 * naming its resource.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnGrantAccess;

  @NonNull
  public final AppCompatTextView tvGrantAccessDesc;

  private ActivityPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnGrantAccess, @NonNull AppCompatTextView tvGrantAccessDesc) {
    this.rootView = rootView;
    this.btnGrantAccess = btnGrantAccess;
    this.tvGrantAccessDesc = tvGrantAccessDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the view returned by getRoot stays detached
    // until the caller places it.
    View rootView = inflater.inflate(R.layout.activity_permission, null, false);
    // Resolve each required child; break out with the id of the first one missing.
    int id;
    // Example: if tvGrantAccess is absent, the button and image are found first, id holds
    // R.id.tvGrantAccess at the break, and tvGrantAccessDesc is never looked up.
    missingId: {
      id = R.id.btnGrantAccess;
      AppCompatButton btnGrantAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantAccess == null) {
        break missingId;
      }

      id = R.id.ivPermission;
      AppCompatImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.tvGrantAccess;
      AppCompatTextView tvGrantAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantAccess == null) {
        break missingId;
      }

      id = R.id.tvGrantAccessDesc;
      AppCompatTextView tvGrantAccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantAccessDesc == null) {
        break missingId;
      }

      return new ActivityPermissionBinding((ConstraintLayout) rootView, btnGrantAccess,
          tvGrantAccessDesc);
    }
    // The ConstraintLayout cast and the constructor are skipped on this path, so no partial
    // binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
