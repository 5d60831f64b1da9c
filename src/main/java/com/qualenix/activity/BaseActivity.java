package com.qualenix.activity;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.qualenix.easypermissions.EasyPermissions;

/**
 * Asks for the storage permission and calls {@link #permissionGranted()} once it is held. The
 * check runs in onResume, so it also catches the grant when the permission dialog closes.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE_CODE = 2456;
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private boolean granted;
    private boolean requested;

    public abstract void permissionGranted();

    @Override
    protected void onResume() {
        super.onResume();
        if (granted) {
            return;
        }
        if (EasyPermissions.hasPermissions(this, STORAGE)) {
            granted = true;
            permissionGranted();
        } else if (!requested) {
            requested = true;
            ActivityCompat.requestPermissions(this, new String[]{STORAGE}, REQUEST_STORAGE_CODE);
        }
    }
}
