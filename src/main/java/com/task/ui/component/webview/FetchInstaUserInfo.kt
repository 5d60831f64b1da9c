package com.task.ui.component.webview

import com.task.data.remote.service.InstaApiService
import com.task.utils.download.RetrofitRequestHelper

/**
 * userId must hold a numeric string, because toLong throws NumberFormatException otherwise.
 */
internal suspend fun fetchInstaUserInfo(cookie: String, userId: String) =
  RetrofitRequestHelper().getClient().create(InstaApiService::class.java).getUserInfo(cookie, userId.toLong())
