package com.task.data.remote.moshiFactories

/**
 * Class.forName returns Class<*>, so this cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
private val KOTLIN_METADATA: Class<out Annotation> =
    Class.forName("kotlin.Metadata") as Class<out Annotation>

/**
 * A fresh object equals only itself, so it differs from null and every real value.
 */
private val ABSENT_VALUE = Any()
