/*
 * Empty ViewModel subclass; WebViewViewModel extends it and gains nothing more.
 */
package com.task.ui.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
