/*
 * Sets up Hilt injection for PermissionActivity. The constructor registers a listener, and once a
 * context is available it calls inject(). inject() builds an ActivityComponentManager on first
 * use, casts its component to PermissionActivity_GeneratedInjector and fills the subclass's
 * fields. The default ViewModel factory is wrapped so that ViewModels can get their dependencies
 * from Hilt.
 */
package com.task.ui.component.permission;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_PermissionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the double-checked creation in generatedComponent() hands other threads a
   * fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps injection to one run even if inject() is reached again, from the context callback or
   * from a subclass.
   */
  private boolean injected = false;

  Hilt_PermissionActivity() {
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

  protected final void inject() {
    if (!injected) {
      injected = true;
      ((PermissionActivity_GeneratedInjector) generatedComponent()).injectPermissionActivity((PermissionActivity) this);
    }
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
