/*
 * Base for the post saver fragment, fixed to the fragment_post_saver layout, that wraps its host
 * context so dependency lookups resolve through the fragment's component. On attach, through
 * either onAttach overload, the wrapper is built once and injectPostSaverFragment() is called with
 * this fragment at most once, guarded by the injected flag. getContext() and onGetLayoutInflater()
 * expose the wrapper, and the component manager is created on first demand under
 * componentManagerLock.
 */
package com.task.ui.component.pasteUrl;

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

public abstract class Hilt_PostSaverFragment<T extends ViewBinding> extends BaseFragment<T> implements GeneratedComponentManager {
  private ViewComponentManager.FragmentContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Holds the library's flag read from the base context; when set, getContext() keeps returning
   * the wrapper even after the base context is null.
   */
  private boolean disableGetContextFix;

  Hilt_PostSaverFragment() {
    super(R.layout.fragment_post_saver);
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
    // Example: when called before attach, super.getContext() is null and the flag is still false,
    // so null is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((PostSaverFragment_GeneratedInjector) generatedComponent()).injectPostSaverFragment((PostSaverFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails with IllegalStateException when the wrapper belongs to a different activity than the
    // one now attaching.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, 
    "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((PostSaverFragment_GeneratedInjector) generatedComponent()).injectPostSaverFragment((PostSaverFragment) this);
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory with one from the fragment's component, used for ViewModels
    // requested without an explicit factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
