/*
 * Base fragment that wires Hilt into the categorised stories fragment. On attach it wraps the host
 * context with the Hilt component, then injects once by casting the lazily built component to the
 * injector interface. The wrapped context is created once and reused, so getContext and inflation
 * both hand out Hilt-aware contexts. The Activity overload of onAttach refuses a reattach to a
 * different activity. ViewModels are created through a factory that Hilt layers over the default
 * one.
 */
package com.calvetec.curatedstories.ui.categories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import hd.video.downloader.videodownloaderapp.R;

public abstract class Hilt_CategorisedStoriesFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * The component manager for this fragment, created lazily on the first request for the
   * generated component.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * This is used as a lock before initializing {@link #componentManager}.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Read from {@link FragmentGetContextFix} when the component context is created.
   */
  private boolean disableGetContextFix;

  /**
   * This is the {@link android.content.Context} wrapper that wraps the original context with the Hilt
   * component. {@code null} until {@link #initializeComponentContext()} is called.
   */
  private ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * Whether injection has already been performed.
   */
  private boolean injected = false;

  /**
   * Lets a subclass pass a layout resource, which Fragment inflates in its default onCreateView.
   */
  Hilt_CategorisedStoriesFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  Hilt_CategorisedStoriesFragment() {
    injected = false;
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile read avoids locking once the manager is set, and the
    // second check inside the lock stops two threads from each building a manager.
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
    // A fragment with no host context returns null, unless the flag read at an earlier attach
    // disables this check.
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
    // The flag stops the two onAttach overloads, which can both run for one attach, from injecting
    // twice.
    if(!injected) {
      injected = true;
      ((CategorisedStoriesFragment_GeneratedInjector) generatedComponent()).injectCategorisedStoriesFragment();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over a wrapper tied to this fragment, which gives views inflated here
    // a Hilt-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrappedContext = componentContext;
    // A null wrapper means there was no earlier attach. Otherwise the wrapper was built for the
    // first activity and is never rebuilt, so a retained fragment reattached to a new activity
    // fails here.
    boolean sameActivity = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if(!injected) {
      injected = true;
      ((CategorisedStoriesFragment_GeneratedInjector) generatedComponent()).injectCategorisedStoriesFragment();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(this, superFactory);
  }
}
