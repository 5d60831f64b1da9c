package `in`.bribelix.storyview.utils

import com.google.android.exoplayer2.upstream.cache.SimpleCache

/**
 * Implemented by the application class: StoryActivity and StoryDisplayFragment cast the
 * application context to it, so every story video shares the one cache.
 */
interface CacheProvider {
    fun provideCache(): SimpleCache
}
