package `in`.bribelix.storyview.utils

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object Constant {
    /**
     * Profile pictures (story covers) are drawn round and kept in Glide's disk cache.
     */
    val coverLoadOptions = RequestOptions()
        .circleCrop()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
}
