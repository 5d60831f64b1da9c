package com.task.model

import com.google.gson.annotations.SerializedName

/**
 * reels maps "highlight:<id>" to that highlight's items; either may be absent. status accepts any
 * shape.
 */
data class HighlightItemsResponse(
    val reels: Map<String, List<Item>>?,
    val status: Any?
) {
    data class Item(
        @SerializedName("image_versions2") val imageVersions2: ImageVersions2?,
        @SerializedName("video_versions") val videoVersions: List<VideoVersion>?
    )

    data class ImageVersions2(val candidates: List<Candidate>?)

    data class Candidate(val url: String)

    data class VideoVersion(val url: String)
}
