/*
 * Settings screen that wires each row to an action. The two download-location rows show the
 * Downloads path and answer taps with a "coming soon" toast. How-to opens SliderActivity. Terms
 * and privacy open a browser on URLs read from Firebase Remote Config, with fixed fallbacks. Back
 * closes the screen.
 */
package com.task.ui.component.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.task.databinding.ActivitySettingsBinding
import com.task.ui.base.BaseActivity
import com.task.ui.component.slider.SliderActivity
import com.task.utils.showToast
import hd.video.downloader.videodownloaderapp.R

class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {

    /**
     * Lazy, so the Remote Config instance is first fetched when terms or privacy is tapped.
     */
    private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }



    override fun initViewBinding(): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvVersion.text = "Version: v1.3"
        // Displays the public Downloads directory path, for display only; tapping it does not
        // change it.
        binding.tvDownloadLocation.text = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        binding.tvDownloadLoc.setOnClickListener { showToast(R.string.coming_soon) }
        binding.tvDownloadLocation.setOnClickListener { showToast(R.string.coming_soon) }
        binding.tvHowTo.setOnClickListener {
            startActivity(Intent(this, SliderActivity::class.java))
        }
        binding.tvTerms.setOnClickListener {
            // If the key holds no value or only whitespace, ifBlank on the next line swaps in the
            // fixed fallback URL.
            val remoteUrl = remoteConfig.getString("tou_link")
            val url = remoteUrl.ifBlank { "https://app.example/terms" }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        binding.tvPrivacy.setOnClickListener {
            // Same lookup-and-fallback pattern as terms, under a different key.
            val remoteUrl = remoteConfig.getString("policy_link")
            val url = remoteUrl.ifBlank { "https://app.example/privacy" }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        binding.tvDownloadLocation.text =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        binding.ivBack.setOnClickListener { finish() }
    }
    /**
     * Nothing to observe; this screen has no ViewModel.
     */
    override fun observeViewModel() {}
}
