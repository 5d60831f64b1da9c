/*
 * Mutable link record, and @Keep keeps the class through code shrinking.
 */
package com.task.model

import androidx.annotation.Keep

@Keep
class WebLink(var id: Int, var title: String, var iconUrl: String, var url: String)
