/*
 * View model for the home screen that adds nothing to BaseViewModel.
 */
package com.task.ui.component.home.home

import com.task.ui.base.BaseViewModel

class HomeViewModel : BaseViewModel() {
}
