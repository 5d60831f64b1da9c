/*
 * Entry point installed in the activity component. Hilt_ViewPostActivity casts its component to
 * this interface to inject ViewPostActivity.
 */
package com.task.ui.component.viewPosts;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ViewPostActivity_GeneratedInjector {
  void injectViewPostActivity(ViewPostActivity viewPostActivity);
}
