/*
 * Shows a full-screen prompt for storage read access and moves on to the home screen once it is
 * granted. Tapping the grant button requests READ_EXTERNAL_STORAGE with request code 101. The
 * result callback then checks the current permission state instead of reading grantResults. On
 * success it stores a flag in SharedPrefs, forwards the SHOW_TUTORIAL extra it was started with to
 * HomeActivity, and finishes. On denial it shows a toast and stays open, so the user can tap the
 * button again.
 */
package com.task.ui.component.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.task.data.local.SharedPrefs
import com.task.databinding.ActivityPermissionBinding
import com.task.ui.component.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R
import javax.inject.Inject

@AndroidEntryPoint
class PermissionActivity : Hilt_PermissionActivity() {
    lateinit var binding: ActivityPermissionBinding

    @Inject
    lateinit var sharedPrefs: SharedPrefs
    private var showTutorial: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        // Read once here and only passed on to HomeActivity; it defaults to false when the
        // launching intent has no such extra.
        showTutorial = intent.getBooleanExtra("SHOW_TUTORIAL", false)
        // The description string takes the app name as its format argument.
        binding.tvGrantAccessDesc.text = getString(R.string.grant_access_desc, getString(R.string.app_name))
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(binding.root)
        binding.btnGrantAccess.setOnClickListener {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                101
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // Asking the system directly means an interrupted request with an empty grantResults
            // counts as denied rather than causing an index error.
            val granted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

            if (granted) {
                sharedPrefs.putBoolean("STORAGE_PERM_GRANTED", true)
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("SHOW_TUTORIAL", showTutorial)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so Back from HomeActivity
                // does not return here.
                finish()
            } else {
                Toast.makeText(this, getString(R.string.grant_permission), Toast.LENGTH_LONG).show()
            }
        }
    }
}
