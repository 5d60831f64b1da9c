package com.task.utils.download

import com.calvetec.roomdb.downloads.model.Post

/**
 * Receives the result of a PostMediaScraper run: the post with its media URLs, or an error text.
 */
abstract class ScrapperListener {
    abstract fun onScrapingCompleted(post: Post)

    abstract fun onScrapingFailed(error: String)
}
