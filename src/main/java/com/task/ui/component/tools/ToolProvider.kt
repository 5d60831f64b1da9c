/*
 * Defines the data shapes for a tool list, where each tool has an id, name, description, image,
 * background, web link and trending flag, and holds a lazily created remote config instance.
 */
package com.task.ui.component.tools

import androidx.annotation.Keep
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object ToolProvider {

    /**
     * Created only on first access.
     */
    private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    @Keep
    data class Tools(
        val tools: ArrayList<ToolsModel>
    )

    @Keep
    data class ToolsModel(
        val tool_id: String,
        val tool_name: String,
        val tool_des: String,
        val tool_image: String,
        val tool_bg: String,
        val tool_web_link: String,
        val is_trending: Boolean = false
    )

}
