/*
 * Entry point installed in the fragment component. Hilt_WebViewFragment casts its component to
 * this interface to inject WebViewFragment.
 */
package com.task.ui.component.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WebViewFragment_GeneratedInjector {
  void injectWebViewFragment(WebViewFragment webViewFragment);
}
