/*
 * Base for the curated stories screen that creates its dependency component lazily and triggers
 * injection once the activity's context becomes available. The constructor's listener calls
 * inject(), and the injected flag keeps the injector call to one run. Default ViewModel creation
 * is routed through the same component.
 */
package com.task.ui.component.curatedStories;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import in.bribelix.storyview.model.StoryBinder;
import in.bribelix.storyview.model.StoryViewBinder;
import in.bribelix.storyview.screen.StoryActivity;

public abstract class Hilt_CuratedStoriesActivity<StoryParent extends StoryViewBinder<StoryType>, StoryType extends StoryBinder> extends StoryActivity<StoryParent, StoryType> implements GeneratedComponentManager {
  /**
   * Volatile so that a manager published inside the lock is seen fully built by a thread doing the
   * unlocked first check.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_CuratedStoriesActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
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

  protected final void inject() {
    if (!injected) {
      // Set before the call, so a re-entrant inject() during injection does not run it twice.
      injected = true;
      ((CuratedStoriesActivity_GeneratedInjector) generatedComponent()).injectCuratedStoriesActivity();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
