/*
 * Declares one Dagger component class per Hilt scope, nested in a holder class that cannot be
 * instantiated. Each component lists injector interfaces, one inject method per screen. The Hilt
 * base classes cast the component to their injector and call it. A scope annotation ties its
 * bindings to that component's lifetime, so a scoped object lives exactly as long as its
 * component.
 */
package com.task;

import com.calvetec.curatedstories.ui.categories.CategorisedStoriesFragment_GeneratedInjector;
import com.calvetec.curatedstories.ui.stories.ViewStoriesActivity_GeneratedInjector;
import com.task.di.AppModule;
import com.task.ui.component.curatedStories.CuratedStoriesActivity_GeneratedInjector;
import com.task.ui.component.downloads.SavedViewFragment_GeneratedInjector;
import com.task.ui.component.home.HomeActivity_GeneratedInjector;
import com.task.ui.component.home.home.HomeFragment_GeneratedInjector;
import com.task.ui.component.pasteUrl.PostSaverFragment_GeneratedInjector;
import com.task.ui.component.permission.PermissionActivity_GeneratedInjector;
import com.task.ui.component.splash.SplashActivity_GeneratedInjector;
import com.task.ui.component.tabs.TabsFragment_GeneratedInjector;
import com.task.ui.component.viewPosts.ViewPostActivity_GeneratedInjector;
import com.task.ui.component.webview.WebViewFragment_GeneratedInjector;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * The component tree DaggerApp_HiltComponents_SingletonC implements: Singleton -> ActivityRetained
 * -> Activity -> Fragment, and ActivityRetained -> ViewModel. Each component implements the entry
 * points that Hilt's managers and the Hilt_* classes cast it to.
 */
public final class App_HiltComponents {
  private App_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          AppModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * This component lives across configuration changes of an activity. Its builder entry point lets
   * ActivityComponentManager create an ActivityC beneath it.
   */
  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * Lists the six activities that can be injected. An activity whose injector is missing here
   * cannot be cast to its injector, so injecting it fails. The ActivityEntryPoint supplies Hilt's
   * default ViewModel factory to these activities.
   */
  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements SplashActivity_GeneratedInjector,
      PermissionActivity_GeneratedInjector,
      HomeActivity_GeneratedInjector,
      ViewStoriesActivity_GeneratedInjector,
      CuratedStoriesActivity_GeneratedInjector,
      ViewPostActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }

  /**
   * Lists the six fragments that can be injected. Their scoped objects live as long as one
   * fragment. The FragmentEntryPoint gives them Hilt's default ViewModel factory.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements HomeFragment_GeneratedInjector,
      PostSaverFragment_GeneratedInjector,
      TabsFragment_GeneratedInjector,
      WebViewFragment_GeneratedInjector,
      SavedViewFragment_GeneratedInjector,
      CategorisedStoriesFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      GeneratedComponent {
  }
}
