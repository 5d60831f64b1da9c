/*
 * Base for the saved-view fragment, fixed to the fragment_saved_view layout, that wraps its host
 * context so dependency lookups resolve through the fragment's own component. Both onAttach
 * overloads build the wrapper once, then call injectSavedViewFragment() on the component at most
 * once, guarded by the injected flag. getContext() and onGetLayoutInflater() hand out the wrapped
 * context, and the component manager is created lazily under a lock on first use.
 */
package com.task.ui.component.downloads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.task.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import hd.video.downloader.videodownloaderapp.R;

public abstract class Hilt_SavedViewFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager {
  /**
   * Built once by initializeComponentContext() and reused afterwards; this class never resets it
   * to null.
   */
  private ViewComponentManager.FragmentContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Read from the base context at the moment the wrapper is built, and false until then.
   */
  private boolean disableGetContextFix;

  Hilt_SavedViewFragment() {
    super(R.layout.fragment_saved_view);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Before attach, or once the base context is gone while the fix is enabled, null is returned
    // instead of a wrapper around a missing context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      SavedViewFragment_GeneratedInjector injector = (SavedViewFragment_GeneratedInjector) generatedComponent();
      SavedViewFragment fragment = (SavedViewFragment) this;
      injector.injectSavedViewFragment();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with the wrapper lets views inflated by this fragment resolve dependencies through
    // the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException if the wrapper was already built for a different activity, as
    // happens when a retained fragment is attached to a new host.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, 
    "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      SavedViewFragment_GeneratedInjector injector = (SavedViewFragment_GeneratedInjector) generatedComponent();
      SavedViewFragment fragment = (SavedViewFragment) this;
      injector.injectSavedViewFragment();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
