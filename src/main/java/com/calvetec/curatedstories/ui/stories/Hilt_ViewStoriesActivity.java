/*
 * Base activity that adds Hilt injection to a story-viewing activity, passing its story type
 * parameters straight through to StoryActivity. Injection is triggered by a context-available
 * listener registered in the constructor, so it happens during onCreate once the context exists.
 * The injected flag makes later calls to inject do nothing. The component manager is built lazily
 * under a lock, and ViewModels come from a Hilt factory layered over the default one.
 */
package com.calvetec.curatedstories.ui.stories;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import in.bribelix.storyview.model.StoryBinder;
import in.bribelix.storyview.model.StoryViewBinder;
import in.bribelix.storyview.screen.StoryActivity;

public abstract class Hilt_ViewStoriesActivity<StoryParent extends StoryViewBinder<StoryType>, StoryType extends StoryBinder> extends StoryActivity<StoryParent, StoryType> implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ViewStoriesActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * Repeated calls return without doing any work. The cast requires the component to implement
   * ViewStoriesActivity_GeneratedInjector.
   */
  protected final void inject() {
    if (!injected) {
      injected = true;
      ((ViewStoriesActivity_GeneratedInjector) generatedComponent()).injectViewStoriesActivity();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getActivityFactory(this, superFactory);
  }
}
