package com.task.data.remote.moshiFactories

import com.squareup.moshi.JsonAdapter

object MyStandardJsonAdapters {
    /**
     * Moshi's own built-in standard adapters (primitives, their boxes, String, enums and Object)
     * already follow every added factory, so this factory hands each type on to them by returning
     * null.
     */
    @JvmField
    val FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { _, _, _ -> null }
}
