/*
 * View model for the notifications screen; its initializer sets a fixed message on a new
 * MutableLiveData.
 */
package com.task.ui.component.home.notifications

import androidx.lifecycle.MutableLiveData
import com.task.ui.base.BaseViewModel

class NotificationsViewModel : BaseViewModel() {

    init {
        MutableLiveData<String>().apply {
            value = "This is notifications Fragment"
        }
    }
}
