package com.task;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base for App. It builds the singleton component on first use and injects the application once,
 * in onCreate, before App's own onCreate code runs.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The component gets this application as its context; AppModule is created by the builder.
      return new DaggerApp_HiltComponents_SingletonC.Builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // App has no injected fields, so injectApp() takes no instance.
    if (!injected) {
      injected = true;
      ((App_GeneratedInjector) generatedComponent()).injectApp();
    }
    super.onCreate();
  }
}
