package com.task.ui.component.webview

import com.task.data.remote.service.InstaApiService
import com.task.utils.download.RetrofitRequestHelper
import kotlin.jvm.internal.Ref

/**
 * uId must hold a numeric string, because toLong throws NumberFormatException otherwise.
 */
internal suspend fun fetchInstaUserInfo(cookie: String, uId: Ref.ObjectRef<String>) =
  RetrofitRequestHelper().getClient().create(InstaApiService::class.java).getUserInfo(cookie, uId.element.toLong())
