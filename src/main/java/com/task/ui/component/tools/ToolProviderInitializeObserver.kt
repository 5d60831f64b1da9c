/*
 * Lifecycle observer whose callbacks are all empty except onDestroy, which only references the
 * ToolProvider object and so initializes it if needed without touching its lazy remote config.
 */
package com.task.ui.component.tools

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ToolProviderInitializeObserver : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val toolProvider = ToolProvider
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
