/*
 * Entry point installed in the fragment component. Hilt_TabsFragment casts its component to this
 * type when the fragment attaches.
 */
package com.task.ui.component.tabs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabsFragment_GeneratedInjector {
  void injectTabsFragment();
}
