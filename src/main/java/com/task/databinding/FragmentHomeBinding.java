/*
 * Binds a home layout rooted in a CoordinatorLayout and keeps only that root. bind still requires
 * a child with id fcvHome to exist and throws NullPointerException naming it otherwise, though the
 * container it finds is not stored. A root that is not a CoordinatorLayout fails at the cast with
 * ClassCastException.
 */
package com.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fcvHome;
      FragmentContainerView fcvHome = ViewBindings.findChildViewById(rootView, id);
      if (fcvHome == null) {
        break missingId;
      }

      return new FragmentHomeBinding((CoordinatorLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
