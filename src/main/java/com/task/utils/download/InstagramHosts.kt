package com.task.utils.download

/**
 * Base URLs of Instagram's web host and API host. One setting, the Java system property
 * `instagram.baseUrl` (e.g. `http://127.0.0.1:8089/`), read once when this object is first used,
 * points both at another machine, such as the stand-in server in stubs/instagramstub. Unset, the
 * named hosts stay.
 */
object InstagramHosts {
    const val PROPERTY = "instagram.baseUrl"

    private val baseUrl: String? = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }
        ?.let { if (it.endsWith("/")) it else "$it/" }

    /** https://www.instagram.com/ unless the setting is given. */
    val WEB_BASE_URL: String = baseUrl ?: "https://www.instagram.com/"

    /** https://i.instagram.com/ unless the setting is given. */
    val API_BASE_URL: String = baseUrl ?: "https://i.instagram.com/"

    /** A link on instagram.com (with or without www), on the web base URL. Other links stay. */
    fun webUrl(link: String): String {
        val path = link.removePrefix("https://www.instagram.com/").removePrefix("https://instagram.com/")
        return if (path == link) link else WEB_BASE_URL + path
    }
}
