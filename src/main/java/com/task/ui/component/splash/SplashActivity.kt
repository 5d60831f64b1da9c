/*
 * Shows a splash screen that decides where the app goes next and tries to put an interstitial ad
 * in front of that step. onCreate reads the first-launch flag and applies the remote-config
 * defaults, then starts the ad load and a fallback timer. Ad dismissal, ad failure, the timer or
 * the Continue button then calls continueToHome, which picks the next activity and finishes this
 * one. The timeOut flag is shared state: once the timer has fired, ad callbacks stop navigating.
 * On first launch nothing auto-advances, and the user must tap Continue.
 */
package com.task.ui.component.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

import com.calvetec.adutils.AdSdk
import com.calvetec.adutils.callbacks.InterstitialAdUtilLoadCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.task.data.local.SharedPrefs
import com.task.databinding.ActivitySplashBinding
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.permission.PermissionActivity
import com.task.utils.AdConstants
import com.task.utils.AdMobUtils
import com.task.utils.visible
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig

import dagger.hilt.android.AndroidEntryPoint

import hd.video.downloader.videodownloaderapp.R

import javax.inject.Inject

import timber.log.Timber

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>() {
    @Inject
    lateinit var sharedPrefs: SharedPrefs
    /**
     * Set only by the fallback runnable; the ad callbacks check it so that a late ad dismissal
     * does not start a second activity.
     */
    private var timeOut = false
    private var mInterstitialAd: InterstitialAd? = null
    private var isFirstLaunch = true
    /**
     * Milliseconds, counted from launchTime, that the screen waits for an ad; replaced by the
     * remote value "splash_ads_timeout" once the defaults task completes.
     */
    private var adLoadThreshold: Long = 4000
    /**
     * Captured when the activity is constructed, so the remaining wait is measured from creation
     * and not from when a callback arrives.
     */
    private val launchTime: Long = System.currentTimeMillis()
    private val proceedWithoutAdHandler = Handler(Looper.getMainLooper())
    /**
     * Fallback for when no ad takes over in time; it is posted with a delay and removed whenever
     * an ad is about to show.
     */
    private val proceedWithoutAdRunnable = Runnable {
        Timber.d("Setting timeout to true and launching home activity")
        timeOut = true
        continueToHome()
    }

    override fun initViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        // No ViewModel for this screen
    }

    /**
     * Routing order: a first launch clears the flag and opens the permission screen with the
     * tutorial; a later launch without the stored storage flag opens the permission screen
     * plainly; otherwise home. finish() keeps the splash off the back stack.
     */
    private fun continueToHome() {
        if (isFirstLaunch) {
            sharedPrefs.putBoolean("isFirstLaunch", false)
            val intent = Intent(applicationContext, PermissionActivity::class.java)
            intent.putExtra("SHOW_TUTORIAL", true)
            startActivity(intent)
        } else if (!sharedPrefs.getBoolean("STORAGE_PERM_GRANTED", false)) {
            startActivity(Intent(applicationContext, PermissionActivity::class.java))
        } else {
            startActivity(Intent(applicationContext, HomeActivity::class.java))
        }
        finish()
    }

    /**
     * showWhenLoaded is true only on later launches. With ads off, a later launch navigates at
     * once, while a first launch keeps waiting for Continue.
     */
    private fun loadInterstitial(showWhenLoaded: Boolean) {
        if (AdMobUtils.isAdsEnabled) {
            AdSdk.loadInterstitialAd(
                AdConstants.SPLASH.get(),
                object : InterstitialAdUtilLoadCallback {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError, interstitialAd: InterstitialAd?) {
                        // The fallback has already navigated. On first launch Continue drives
                        // navigation, so a failed load does not leave the screen.
                        if (timeOut || isFirstLaunch) return
                        proceedWithoutAdHandler.removeCallbacks(proceedWithoutAdRunnable)
                        // Remaining wait: with a threshold of 4000 and a failure 1500 ms after
                        // launch, the timer is re-posted for 2500 ms; zero or less means the time
                        // is already up, so navigation happens now.
                        val leftTime = adLoadThreshold - (System.currentTimeMillis() - launchTime)
                        if (leftTime > 0) {
                            proceedWithoutAdHandler.postDelayed(proceedWithoutAdRunnable, leftTime)
                        } else {
                            continueToHome()
                        }
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        // On first launch the ad is only kept and is shown when Continue is
                        // tapped; a timer that Continue already started keeps running.
                        if (showWhenLoaded) {
                            proceedWithoutAdHandler.removeCallbacks(proceedWithoutAdRunnable)
                            // The fallback is removed first so the timer cannot navigate while the
                            // ad is on screen.
                            interstitialAd!!.show(this@SplashActivity)
                        }
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // When an ad was shown, its dismissal is what navigates; this is skipped
                        // if the timer already did.
                        if (!timeOut) {
                            continueToHome()
                        }
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                        if (!timeOut) {
                            continueToHome()
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Not required
                    }
                }
            )
        } else if (!isFirstLaunch) {
            continueToHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true, so an install with no stored value counts as a first launch.
        isFirstLaunch = sharedPrefs.getBoolean("isFirstLaunch", true)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (isFirstLaunch) {
            binding.btnContinue.visible()
            binding.tvTermsAndPolicy.visible()
            // Read before the fetch below completes, so these are the last activated or default
            // values; a blank link falls back to the fixed address in onClick.
            val touLink = remoteConfig.getString("tou_link")
            val policyLink = remoteConfig.getString("policy_link")
            val spanTxt = SpannableString(getString(R.string.by_continuing_you_agree_to_our_privacy_policy))
            val termsSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Needed to remove link outline
                    val tv = widget as AppCompatTextView
                    (tv.text as Spannable).also {
                        Selection.setSelection(it, 0)
                    }
                    tv.invalidate()
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(touLink.ifBlank { "https://legal.example/terms" })
                        )
                    )
                }
            }
            val policySpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Needed to remove link outline
                    val tv = widget as AppCompatTextView
                    (tv.text as Spannable).also {
                        Selection.setSelection(it, 0)
                    }
                    tv.invalidate()
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(policyLink.ifBlank { "https://legal.example/privacy" })
                        )
                    )
                }
            }
            // Fixed character ranges into the resource string; they must match where the two link
            // phrases sit in every translation, and setSpan throws if a range runs past the text's
            // end.
            spanTxt.setSpan(termsSpan, 32, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanTxt.setSpan(policySpan, 55, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.tvTermsAndPolicy.text = spanTxt
            // LinkMovementMethod is what routes taps on the spans to their onClick.
            binding.tvTermsAndPolicy.movementMethod = LinkMovementMethod.getInstance()
        }
        val uxCamConfig: UXConfig
        val uxKey = remoteConfig.getString("uxcam_key")
        // Session recording starts only when remote config holds a non-blank key, and the session
        // is tagged with the device's Android ID.
        if (uxKey.isNotBlank()) {
            uxCamConfig = UXConfig.Builder(
                uxKey
            )
                .enableAutomaticScreenNameTagging()
                .enableImprovedScreenCapture()
                .enableMultiSessionRecord()
                .build()
            var androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            UXCam.setUserIdentity(androidId)
            UXCam.startWithConfiguration(uxCamConfig)
        }
        val configSettings = remoteConfigSettings {
            // 25 minutes, so fetch() below reuses cached values if it ran less than that long ago.
            minimumFetchIntervalInSeconds = 25 * 60
        }
        remoteConfig.setConfigSettingsAsync(configSettings)

        // These defaults keep a 4000 ms timeout and ads on when nothing has been fetched or
        // activated yet.
        remoteConfig.setDefaultsAsync(mapOf("splash_ads_timeout" to 4000L, "display_ads" to true))
            .addOnCompleteListener { task ->
                // A failed task loads through the failure listener below.
                if (task.isSuccessful && remoteConfig.getBoolean("display_ads")) {
                    sharedPrefs.putBoolean("show_ads", true)
                    // Passing !isFirstLaunch makes later launches show the ad as soon as it loads,
                    // while first launches only keep it for Continue.
                    loadInterstitial(!isFirstLaunch)
                }
                // Read whether or not the task succeeded or ads are on, so the timer below uses
                // the current remote value.
                adLoadThreshold = remoteConfig.getLong("splash_ads_timeout")
                Timber.d("SplashTimeout: $adLoadThreshold")
                // Only later launches auto-advance; first launch waits for Continue. A later
                // launch that already went on (ads off) posts nothing.
                if (!isFirstLaunch && !isFinishing) {
                    proceedWithoutAdHandler.postDelayed(proceedWithoutAdRunnable, adLoadThreshold)
                }
            }
            .addOnFailureListener {
                // This path loads the ad without checking "display_ads" and posts no fallback
                // timer, so a later launch moves on only through the ad callbacks.
                loadInterstitial(!isFirstLaunch)
            }
        // Values activated here are not re-read by the listeners above; they apply to reads made
        // after activation, such as the links on a later launch.
        remoteConfig.fetch().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                remoteConfig.activate()
            }
        }
        // Only shown on first launch. A kept ad is shown and its dismiss or failure callback
        // navigates; otherwise the rest of the threshold is waited out, e.g. a tap 6000 ms in with
        // a 4000 ms threshold goes straight on.
        binding.btnContinue.setOnClickListener {
            binding.progressBar.visible()
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                val leftTime = adLoadThreshold - (System.currentTimeMillis() - launchTime)
                if (leftTime > 0) {
                    proceedWithoutAdHandler.postDelayed(proceedWithoutAdRunnable, leftTime)
                } else {
                    continueToHome()
                }
            }
        }
    }
}
