/*
 * A () -> FirebaseRemoteConfig supplier that returns the default singleton instance on every call.
 */
package com.task.ui.component.webview

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object WebViewFragmentRemoteConfig : () -> FirebaseRemoteConfig {
  override fun invoke(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
