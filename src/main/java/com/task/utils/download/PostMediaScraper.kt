/*
 * Turns an Instagram post, reel, story or highlight link into media URLs, a thumbnail, the owner's
 * username, a caption and hashtags, writes them into the Post it was built with, and reports the
 * outcome to a ScrapperListener. scrape() chooses a path from remote-config flags and the login
 * state: a server-side parse, a cookie-authenticated media-info API call, HighlightMediaScraper,
 * or start(), which reads the JSON embedded in the page. If start() throws, it falls back to
 * scrapeFromGraphQL, a Volley request for the ?__a=1 JSON. Both JSON shapes, an items array or a
 * graphql object, go through the two enqueue methods, and the failures these paths report go
 * through onMediaLinkError, which logs an analytics event and then notifies the listener.
 */
package com.task.utils.download

import android.os.Build
import android.os.Bundle
import android.util.Base64

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.PostCategory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.task.App
import com.task.data.Resource
import com.task.data.local.SharedPrefs
import com.task.data.remote.service.InstaApiService
import com.task.data.remote.service.InstaPostApiService
import com.task.model.MediaInfoResponse
import com.task.model.ServerParseResponse
import com.task.utils.AnalyticsProvider
import com.task.utils.StoriesScrapingListener
import com.task.utils.getMediaUrlBasedOnMediaType
import com.task.utils.safeApiCall
import com.task.utils.toMediaID

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.PrivateKey
import java.net.URI
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.helper.HttpConnection

import timber.log.Timber

/**
 * One instance serves one Post. Results are written into that object in place, and it is the
 * object passed to onScrapingCompleted. Running the same instance twice would append to the same
 * mediaUrls and hashTags.
 */
class PostMediaScraper(post: Post, val listener: ScrapperListener) {
    var post: Post = post
        private set

    private val isFromSocket = false

    private val TAG = "PostMediaScraper"

    private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * Each lazy flag is read once, on first use. A later remote-config fetch or login change does
     * not affect this instance.
     */
    private val isServerParserEnabled by lazy { remoteConfig.getBoolean("isServerParserEnabled") }
    private val isUserLoggedIn by lazy { SharedPrefs.getBoolean("LOGGED_IN_INSTA", false) }

    private fun isInstagramUrl(url: String): Boolean {
        val uri = try {
            URI(url.trim())
        } catch (e: Exception) {
            return false
        }
        // The host check needs the leading dot, so a host that merely ends in the letters
        // instagram.com does not match.
        if (!"https".equals(uri.scheme, ignoreCase = true)) return false
        val host = uri.host?.lowercase() ?: return false
        return host == "instagram.com" || host.endsWith(".instagram.com")
    }

    /**
     * Reads the items form of a media response. Only the first item is used. Missing required keys
     * throw JSONException to the caller, and when the caller is start() that exception becomes the
     * scrapeFromGraphQL fallback.
     */
    private fun enqueueDownloadFromGraphItems(items: JSONArray) {
        // An empty items array is taken to mean the post exists but this account cannot see it.
        if (items.length() == 0) {
            onMediaLinkError("Post from a private account which user is not following.")
            return
        }
        val data = items.getJSONObject(0)
        post.userName = data.getJSONObject("user").getString("username")
        try {
            // A missing or null caption makes getJSONObject throw, so the description falls back
            // to an empty string and no hashtags are collected.
            post.desc = data.getJSONObject("caption").getString("text")
        } catch (e: Exception) {
            post.desc = ""
        }
        // media_type 8 marks a carousel. The thumbnail comes from the first child, and every child
        // is passed to getMediaUrlBasedOnMediaType. A child for which that returns null is skipped
        // without an error.
        if (data.getInt("media_type") == 8) {
            // carousel select 1st image/video
            val thumbnails = data.getJSONArray("carousel_media").getJSONObject(0)
                .getJSONObject("image_versions2").getJSONArray("candidates")
            // The thumbnail is the last entry of candidates, so an empty candidates array throws
            // here.
            post.postThumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url")
            val medias = data.getJSONArray("carousel_media")
            for (i in 0 until medias.length()) {
                getMediaUrlBasedOnMediaType(medias.getJSONObject(i))?.let {
                    post.mediaUrls.add(it)
                }
            }
        } else {
            // single image/video
            val thumbnails = data.getJSONObject("image_versions2").getJSONArray("candidates")
            post.postThumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url")
            getMediaUrlBasedOnMediaType(data)?.let {
                post.mediaUrls.add(it)
            }
        }
        // Hashtags are split on single spaces only. "Sunset #beach #sea" adds "#beach" and "#sea",
        // but "#beach\n#sea" stays one token and is added as one entry.
        post.desc.split(" ").forEach {
            if (it.startsWith("#")) {
                post.hashTags.add(it)
            }
        }
        listener.onScrapingCompleted(post)
    }

    /**
     * Reads the graphql form of a media response. The response must contain shortcode_media, and
     * its __typename selects between a single media item and a list of child nodes. The listener
     * is called once, after all URLs have been added.
     */
    private fun enqueueDownloadFromGraphQL(data: JSONObject) {
        if (data.has("shortcode_media")) {
            val shortcodeMedia = data.getJSONObject("shortcode_media")
            post.postThumb = shortcodeMedia.getString("display_url")
            val owner = shortcodeMedia.getJSONObject("owner")
            post.userName = owner.getString("username")
            try {
                post.desc = shortcodeMedia.getJSONObject("edge_media_to_caption")
                    .getJSONArray("edges").getJSONObject(0).getJSONObject("node")
                    .getString("text")
            } catch (e: Exception) {
                post.desc = ""
            }
            post.desc.split(" ").forEach {
                if (it.startsWith("#")) {
                    post.hashTags.add(it)
                }
            }
            // Only GraphImage and GraphVideo count as single media. Any other typename is read as
            // a carousel, so it must have edge_sidecar_to_children or a JSONException is thrown.
            if (shortcodeMedia.getString("__typename") == "GraphImage" || shortcodeMedia.getString("__typename") == "GraphVideo") {
                // single image/video
                if (shortcodeMedia.getBoolean("is_video")) {
                    post.mediaUrls.add(shortcodeMedia.getString("video_url"))
                } else {
                    val displayResources = shortcodeMedia.getJSONArray("display_resources")
                    post.mediaUrls.add(displayResources.getJSONObject(displayResources.length() - 1).getString("src"))
                }
                listener.onScrapingCompleted(post)
            } else {
                // carousel image
                val edges = shortcodeMedia.getJSONObject("edge_sidecar_to_children")
                    .getJSONArray("edges")
                for (i in 0 until edges.length()) {
                    val node = edges.getJSONObject(i).getJSONObject("node")
                    if (node.getBoolean("is_video")) {
                        post.mediaUrls.add(node.getString("video_url"))
                    } else {
                        val displayResources = node.getJSONArray("display_resources")
                        post.mediaUrls.add(displayResources.getJSONObject(displayResources.length() - 1).getString("src"))
                    }
                }
                listener.onScrapingCompleted(post)
            }
        } else {
            onMediaLinkError("Post from a private account which user is not following.")
        }
    }

    /**
     * Before the listener is notified, an analytics event is logged with the post category label,
     * the URL, the username and the error text. As a result, the username is empty or unset when
     * the failure happens before any parsing.
     */
    fun onMediaLinkError(error: String) {
        if (isFromSocket) {
            listener.onScrapingFailed(error)
        } else {
            val bundle = Bundle()
            // Category codes other than 1, 2, 4, 5 and 6 are reported as OTHER.
            bundle.putString("postType", when (post.postCategory) {
                PostCategory.POST -> "POST"
                PostCategory.STORY -> "STORY"
                PostCategory.REEL -> "REEL"
                PostCategory.IGTV -> "IGTV"
                PostCategory.HIGHLIGHT -> "HIGHLIGHT"
                else -> "OTHER"
            })
            bundle.putString("url", post.postUrl)
            bundle.putString("Username", post.userName)
            bundle.putString("error", error)
            AnalyticsProvider.logEvent("MediaLinkError", bundle)
            listener.onScrapingFailed(error)
        }
    }

    /**
     * Sends the Instagram JSON to the app's server for parsing. The request carries an
     * RS256-signed JWT, and type is "post" or "media-info". The token is cached in SharedPrefs
     * under JWT_TOKEN, and the time it was signed is stored under IAT.
     */
    suspend fun parseOnServer(instaResponse: JSONObject, type: String) {
        // Kotlin 2.1 takes the var in this block for a var in the when subject: assigned first.
        val resource = safeApiCall {
            val service = RetrofitRequestHelper().getServerClient()
                .create(InstaPostApiService::class.java)
            // The expiry is 120 minutes after now (7,200,000 ms), even though the variable name
            // says thirty.
            val thirtyMinutes = TimeUnit.MINUTES.toMillis(120)
            val now = System.currentTimeMillis()
            val iatDate = Date(now)
            val expDate = Date(now + thirtyMinutes)
            // IAT defaults to 0, so the first call on a device always signs a new token.
            val iat = SharedPrefs.getLong("IAT", 0)

            var jwt = SharedPrefs.getString("JWT_TOKEN")!!

            // A token is re-signed once it is more than 3,000,000 ms (50 minutes) old. A token
            // signed at 10:00 is reused at 10:40 and replaced at 10:55. Because each token expires
            // 120 minutes after signing, a reused token always has at least 70 minutes left.
            if (now - iat > 3000000) {
                try {
                    val instance = KeyFactory.getInstance("RSA")
                    val keyFactory: KeyFactory
                    // Below Android N, the RSA key factory comes from the BouncyCastle provider,
                    // registered as "BC". From N onward, the default RSA factory is used.
                    keyFactory = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        KeyFactory.getInstance("RSA", "BC")
                    } else {
                        instance
                    }
                    val keySpec =
                        PKCS8EncodedKeySpec(Base64.decode("PRIVATE_KEY_PLACEHOLDER", Base64.DEFAULT))
                    val pk: PrivateKey = keyFactory.generatePrivate(keySpec)
                    jwt = Jwts.builder()
                        .claim("device_id", SharedPrefs.getString("device_id"))
                        .claim("package_id", "hd.video.downloader.videodownloaderapp")
                        .claim("country", SharedPrefs.getString("country"))
                        .claim("version", 6)
                        .claim("platform", "Android").setIssuedAt(iatDate).setExpiration(expDate)
                        .signWith(pk, SignatureAlgorithm.RS256).setAudience("instore").compact()
                    SharedPrefs.putString("JWT_TOKEN", jwt)
                    SharedPrefs.putLong("IAT", now)
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                }
            }

            // The body is JSON holding the post URL, the category and the raw Instagram response.
            // scrape() sends an empty object as the response when the server scraper flag is on.
            service.parsePost(
                jwt,
                type,
                JSONObject().apply {
                    put("postUrl", post.postUrl)
                    put("postCategory", post.postCategory)
                    put("response", instaResponse)
                }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            )
        }
        when (resource) {
            is Resource.Success -> {
                resource.data as ServerParseResponse
                onMediaLinkError("Some error occurred")
            }
            is Resource.DataError -> {
                onMediaLinkError(resource.throwable?.message.toString())
            }
        }
    }

    /**
     * Fallback used when the page cannot be read. It keeps only the first path segment after /p/,
     * /tv/ or /reel/ and requests that item's JSON with the stored Instagram cookies. igError
     * carries the reason start() failed, and it is reported if the URL matches none of those
     * patterns.
     */
    private fun scrapeFromGraphQL(igError: String?) {
        // Links on instagram.com without www are read as the same links on www.instagram.com.
        val postUrl = post.postUrl.replaceFirst("https://instagram.com/", "https://www.instagram.com/")
        val api = if (postUrl.startsWith("https://www.instagram.com/p/")) {
            InstagramHosts.WEB_BASE_URL + "p/" + postUrl.split("https://www.instagram.com/p/")[1].split(
                "/"
            )[0] + "/?__a=1&__d=1"
        } else if (postUrl.startsWith("https://www.instagram.com/tv/")) {
            InstagramHosts.WEB_BASE_URL + "tv/" + postUrl.split("https://www.instagram.com/tv/")[1].split(
                "/"
            )[0] + "/?__a=1&__d=1"
        } else if (postUrl.startsWith("https://www.instagram.com/reel/")) {
            InstagramHosts.WEB_BASE_URL + "reel/" + postUrl.split("https://www.instagram.com/reel/")[1].split(
                "/"
            )[0] + "/?__a=1&__d=1"
        } else {
            ""
        }
        // Links in any other form, such as stories or profiles, have no endpoint here.
        if (api.isEmpty()) {
            onMediaLinkError(igError ?: "Link Unknown")
            return
        }
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(api, Response.Listener { response ->
                // response
                if (isServerParserEnabled) {
                    // The suspend call is started from Volley's main-thread callback without
                    // blocking it; its request runs on the IO dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {
                        parseOnServer(response, "post")
                    }
                    return@Listener
                }
                // When the server parser is off, the response is read locally: the items form is
                // tried first, then the graphql form.
                if (response.has("items")) {
                    enqueueDownloadFromGraphItems(response.getJSONArray("items"))
                } else if (response.has("graphql")) {
                    val graphql = response.getJSONObject("graphql")
                    enqueueDownloadFromGraphQL(graphql)
                } else {
                    onMediaLinkError("Unknown response structure")
                }
            }, Response.ErrorListener { error ->
                onMediaLinkError(error.toString())
            }) {
                // The Cookie header is the whole stored cookie string. The !! throws if no cookies
                // were ever saved.
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["Cookie"] = SharedPrefs.getString("COOKIES_INSTAGRAM")!!
                    return params
                }
            }
        // The request runs asynchronously, so this method returns before any listener callback.
        App.volleyRequestQueue.add(jsonObjectRequest)
    }

    /**
     * Entry point. The checks run in order: the server scraper flag, then the login state, then
     * the post category. Only logged-in users reach the media-info API or the direct
     * HighlightMediaScraper call.
     */
    suspend fun scrape() {
        // With this flag on, no Instagram request is made, and the server receives an empty
        // response object.
        if (remoteConfig.getBoolean("isServerScraperEnabled")) {
            parseOnServer(JSONObject(), "post")
            return
        }
        // Logged-out users can only use page scraping and the scrapeFromGraphQL fallback.
        if (!isUserLoggedIn) {
            start()
            return
        }

        if (post.postCategory == PostCategory.HIGHLIGHT) {
            if (post.postUrl.startsWith("https://www.instagram.com/stories/highlights/")) {
                val highlightId = post.postUrl.split("/")[5].split("?")[0]
                val highlightMediaScraper =
                    HighlightMediaScraper(post, highlightId, object :
                        HighlightMediaScraper.Listener {
                        override fun onMediaLinksError(e: Resource.DataError<*>) {
                            onMediaLinkError(e.throwable?.message ?: "Error in HighlightMediaScraper")
                        }

                        override fun onMediaLinksFound(post: Post) {
                            listener.onScrapingCompleted(post)
                        }

                    })
                highlightMediaScraper.start()
            } else {
                start()
            }
        } else {
            // The query is dropped first. For /stories/user/3456/, segment 5 is parsed as a Long
            // media id. For /p/ABC/, segment 4, "ABC", is converted by toMediaID().
            val url = post.postUrl.split("?")[0]

            val mediaId = if (url.contains("/stories/")) {
                url.split("/")[5].replace("/", "").toLong()
            } else {
                url.split("/")[4].toMediaID()
            }
            val cookies = SharedPrefs.getString("COOKIES_INSTAGRAM")!!
            // The server parser flag selects between the two InstaApiService calls. The type of
            // the returned data then decides how the result is handled below.
            when (val resource = safeApiCall {
                if (isServerParserEnabled) {
                    Timber.tag(TAG)
                        .d("ServerParser is enabled, attempting to parse on server.")
                    RetrofitRequestHelper().getIClient().create(InstaApiService::class.java)
                        .getMediaInfoJson(
                            cookies,
                            mediaId
                        )
                } else {
                    RetrofitRequestHelper().getIClient().create(InstaApiService::class.java)
                        .getMediaInfo(cookies, mediaId)
                }
            }) {
                is Resource.Success -> {
                    try {
                        when (val data = resource.data) {
                            is MediaInfoResponse -> {
                                // reported through the catch below
                                throw NullPointerException()
                            }
                            is JsonObject -> {
                                // A Gson JsonObject is converted to an org.json JSONObject by
                                // re-parsing its text, and then sent to the server as
                                // "media-info".
                                parseOnServer(JSONObject(data.toString()), "media-info")
                            }
                            else -> {
                                onMediaLinkError("Unknown response type")
                            }
                        }
                    } catch (e: Exception) {
                        onMediaLinkError(e.message ?: "Some error occurred")
                        e.printStackTrace()
                    }
                }
                is Resource.DataError -> {
                    onMediaLinkError(resource.throwable?.message.toString())
                }
            }
        }
    }

    /**
     * Downloads the post page with jsoup and reads the entry_data JSON from it. Stories, profile
     * pages and post pages are each handled by their own branch. Any exception inside the try,
     * including a JSONException from the enqueue methods, leads to scrapeFromGraphQL, with the
     * exception message kept as the error to report if that fallback also has no endpoint.
     */
    suspend fun start() {
        val connection = HttpConnection.connect(InstagramHosts.webUrl(post.postUrl))
        val cookies = SharedPrefs.getString("COOKIES_INSTAGRAM")
        // Stored cookies are attached only when the string is not empty and the post URL passes
        // isInstagramUrl. Each name=value pair is split on ";" and then on "=", and the name is
        // trimmed.
        if (cookies != "" && isInstagramUrl(post.postUrl)) {
            cookies?.split(";")?.forEach {
                val cookie = it.split("=")
                connection.cookie(cookie[0].trim(), cookie[1])
            }
        }

        try {
            val html = connection.get().outerHtml().substringAfterLast("")
            // The page text must parse as a JSON object containing entry_data. Otherwise the
            // exception is caught below and the fallback runs.
            val entryData = JSONObject(html).getJSONObject("entry_data")
            if (entryData.has("StoriesPage")) {
                // post not public
                val page = entryData.getJSONArray("StoriesPage").getJSONObject(0)
                post.userName = page.getJSONObject("user").getString("username")
                // A stories page that carries a highlight takes its title as the description and
                // hands off to HighlightMediaScraper, which reports back through its own listener.
                if (page.has("highlight")) {
                    post.desc = page.getJSONObject("highlight").getString("title")
                    val highlightId = page.getJSONObject("highlight").getString("id")
                    val highlightMediaScraper =
                        HighlightMediaScraper(post, highlightId, object :
                            HighlightMediaScraper.Listener {
                            override fun onMediaLinksError(e: Resource.DataError<*>) {
                                onMediaLinkError(e.throwable?.message.toString())
                            }

                            override fun onMediaLinksFound(post: Post) {
                                listener.onScrapingCompleted(post)
                            }

                        })
                    highlightMediaScraper.start()
                    return
                }

                val timeStamp =
                    post.postUrl.split("/")[5].split("?")[0].replace("/", "")
                val userId = page.getJSONObject("user").getString("id")
                val postJson = JSONObject()
                postJson.put("userId", userId)
                val storiesScraper =
                    StoriesScraper(postJson, object : StoriesScrapingListener() {
                        override fun onScrapingCompleted(response: JSONObject) {
                            val storiesData = response.getJSONArray("stories")
                            for (i in 0 until storiesData.length()) {
                                val story = storiesData.getJSONObject(i)
                                // Only the first story whose id equals that segment is used. If
                                // the list has no match, the story is reported as expired.
                                if (story.getString("id") == timeStamp) {
                                    post.postThumb = story.getString("thumbnail")
                                    post.mediaUrls.add(story.getString("url"))
                                    listener.onScrapingCompleted(post)
                                    return
                                }
                            }
                            onMediaLinkError("Story Expired")
                        }

                        override fun onScrapingFailed(error: String) {
                            onMediaLinkError(error)
                        }

                    })
                storiesScraper.start()
            } else if (entryData.has("ProfilePage")) {
                val page = entryData.getJSONArray("ProfilePage").getJSONObject(0)
                if (page.has("items")) {
                    enqueueDownloadFromGraphItems(page.getJSONArray("items"))
                } else if (page.has("graphql")) {
                    val graphql = page.getJSONObject("graphql")
                    enqueueDownloadFromGraphQL(graphql)
                } else {
                    scrapeFromGraphQL(null)
                }
            } else if (entryData.has("PostPage")) {
                // post image carousel
                val page = entryData.getJSONArray("PostPage").getJSONObject(0)
                if (page.has("items")) {
                    enqueueDownloadFromGraphItems(page.getJSONArray("items"))
                } else if (page.has("graphql")) {
                    val graphql = page.getJSONObject("graphql")
                    enqueueDownloadFromGraphQL(graphql)
                } else {
                    scrapeFromGraphQL(null)
                }
            } else {
                onMediaLinkError("Unknown Page: " + entryData.keys())
            }
        } catch (igError: Exception) {
            scrapeFromGraphQL(igError.message)
        }
    }
}
