/*
 * Returns a cached RS256-signed JWT, re-signing and storing a new one when the saved one is stale.
 * It also holds the story list and viewer activity class shared by the story screens. getJwtToken
 * reads and writes through CuratedSharedPrefs, so that singleton must be initialised first.
 */
package com.calvetec.curatedstories.utils

import android.os.Build
import android.util.Base64

import com.calvetec.curatedstories.model.UsersWithStories
import com.calvetec.curatedstories.ui.stories.ViewStoriesActivity
import com.task.ui.component.curatedStories.CuratedStoriesActivity

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date
import java.util.concurrent.TimeUnit

object CuratedStoriesUtil {
fun getJwtToken():String {
    // JWT lifetime: 60 minutes from now
    val expMillis = TimeUnit.MINUTES.toMillis(60)

    // The JWT signature algorithm we will be using to sign the token
    val signatureAlgorithm = SignatureAlgorithm.RS256
    var jwtToken = ""

    // Generate current time
    val nowMillis = System.currentTimeMillis()
    val now = Date(nowMillis)
    val exp = Date(nowMillis + expMillis)
    val prefs = CuratedSharedPrefs.getInstance()
    jwtToken = prefs.getString()
    // With no saved issue time this is -1, so nowMillis minus it exceeds 3,000,000 and the first
    // call always signs a new token.
    val lastSavedIAT = prefs.getLong()!!
    // Regenerate the token once the stored one was issued more than 50 minutes ago
    if (nowMillis - lastSavedIAT > 50*60*1000){
        var key: PrivateKey? = null
        try {
            val privateKey =
                "YOUR_BASE64_PKCS8_RSA_PRIVATE_KEY"
            // Below API 24 the key factory is requested from the BC provider by name.
            val kf =
                if (Build.VERSION.SDK_INT < 24) KeyFactory.getInstance("RSA", "BC") else KeyFactory.getInstance(
                    "RSA"
                )
            val keySpecPKCS8 =
                PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))
            key = kf.generatePrivate(keySpecPKCS8)
        } catch (ex: GeneralSecurityException) {
            ex.printStackTrace()
        }

        // Let's set the JWT Claims
        if (key==null){
            // If the key could not be built, the stored token is returned and nothing is saved, so
            // the next call tries again.
            return jwtToken
        }
        val jwt = Jwts.builder().claim("platform","Android")
            .setIssuedAt(now).setExpiration(exp).signWith(key,signatureAlgorithm)
            .setAudience("HD Video Downloader").compact()
        // The token and issue time are saved in separate commits. A token is replaced at 50
        // minutes, 10 minutes before its 60-minute expiry.
        prefs.saveString(jwt)
        prefs.saveLong(nowMillis)
        jwtToken = jwt
    }
    return jwtToken
}
private var stories: List<UsersWithStories>? = null
private var storyViewerActivity: Class<*> = ViewStoriesActivity::class.java

fun getStories(): List<UsersWithStories>?{
    return stories
}

fun setStories(stories: List<UsersWithStories>?){
    this.stories = stories
}

fun getStoryViewerActivity(): Class<*>{
    return storyViewerActivity
}

fun setStoryViewerActivity(){
    // This only ever switches to CuratedStoriesActivity; no setter here restores
    // ViewStoriesActivity.
    this.storyViewerActivity = CuratedStoriesActivity::class.java
}
}
