/*
 * Binds a tabs layout rooted in a ConstraintLayout, exposing an extended floating action button, a
 * fragment container and a tab list. bind finds each of the three among the root's children, in
 * that order, and throws NullPointerException with the first missing one's resource name.
 * Otherwise it returns a binding whose getRoot is the same root.
 */
package com.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabNewTab;

  @NonNull
  public final FragmentContainerView fcvWebView;

  @NonNull
  public final RecyclerView rvTabs;

  private FragmentTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton fabNewTab,
      @NonNull FragmentContainerView fcvWebView, @NonNull RecyclerView rvTabs) {
    this.rootView = rootView;
    this.fabNewTab = fabNewTab;
    this.fcvWebView = fcvWebView;
    this.rvTabs = rvTabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets one shared error path serve every lookup. Each null check breaks out
    // past the return, and id still holds the id just searched, for example R.id.rvTabs when only
    // the list is missing.
    missingId: {
      id = R.id.fabNewTab;
      ExtendedFloatingActionButton fabNewTab = ViewBindings.findChildViewById(rootView, id);
      if (fabNewTab == null) {
        break missingId;
      }

      id = R.id.fcvWebView;
      FragmentContainerView fcvWebView = ViewBindings.findChildViewById(rootView, id);
      if (fcvWebView == null) {
        break missingId;
      }

      id = R.id.rvTabs;
      RecyclerView rvTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTabs == null) {
        break missingId;
      }

      return new FragmentTabsBinding((ConstraintLayout) rootView, fabNewTab, fcvWebView, rvTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
