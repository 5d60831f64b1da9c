/*
 * Lets the user pick an image from the device or take one with the camera, and returns the choice
 * to the caller as an ImageFile list under the extra "ResultPickImage". The screen first shows a
 * two-column grid of folders, filled only after permissionGranted starts an image loader. Tapping
 * a folder reuses the same RecyclerView and GridLayoutManager to show its images in three columns,
 * and back returns to the folders. Tapping an image, a successful capture or an accepted preview
 * fills mSelectedList, sets RESULT_OK and finishes.
 */
package com.qualenix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualenix.DividerGridItemDecoration;
import com.qualenix.adapter.ImageDirectoryAdapter;
import com.qualenix.adapter.ImagePickAdapter;
import com.qualenix.adapter.OnSelectStateListener;
import com.qualenix.easypermissions.EasyPermissions;
import com.qualenix.filter.callback.FileLoaderCallbacks;
import com.qualenix.filter.callback.FilterResultCallback;
import com.qualenix.filter.entity.Directory;
import com.qualenix.filter.entity.ImageFile;

import hd.video.downloader.videodownloaderapp.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagePickActivity2 extends BaseActivity {

    private ImageDirectoryAdapter directoryAdapter;
    ImagePickAdapter mAdapter;
    RecyclerView mRecyclerView;
    private boolean isNeedCamera;//是否需要在第一项启动相机，默认不需要
    private int mMaxNumber = 5;
    /**
     * Reset to 0 when a folder opens and set to the preview result's size; each time it is passed
     * to mAdapter.setCurrentNumber.
     */
    int mCurrentNumber = 0;
    private boolean isNeedImagePager;
    private boolean darkMode;
    /**
     * Set by createImageFile before the camera starts and read back when the capture result
     * arrives, since the camera returns no path.
     */
    private String imgPath;
    /**
     * The content URI that the camera writes to; if the capture is cancelled it is also used to
     * delete that entry.
     */
    private Uri mImageUri;
    /**
     * The two request codes let onActivityResult tell a camera result from a preview result.
     */
    private static final int REQUEST_CAPTURE = 0x101;
    private static final int REQUEST_PREVIEW = 0x102;
    /**
     * The result list. Each exit path puts the whole list under "ResultPickImage", so anything
     * already in it is returned too.
     */
    public ArrayList<ImageFile> mSelectedList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult so that only the camera request resumes the capture.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 2457;

    /**
     * 启动系统相机创建照片文件
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a unique part between this prefix and ".jpg", so two shots in the
        // same second still get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app's own Pictures directory on external storage.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image =File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Must be stored before the camera starts, because onActivityResult rebuilds the file from
        // this path.
        imgPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 启动相机获取图片
     */
    void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // On IOException photoFile stays null and the camera is not launched, so a missing
            // file is never handed to it.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                mImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                // The result comes back to onActivityResult under REQUEST_CAPTURE.
                startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
            }
        }
    }

    /**
     * 回调结果并返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // On success the new photo is announced to the media scanner so other gallery apps
                // see it, then its path is returned. On any other result the pending entry at
                // mImageUri is deleted.
                if (resultCode == RESULT_OK) {
                    //发送广播通知图片增加了
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The camera has already written the image to the temp file made by
                    // createImageFile.
                    File file = new File(imgPath);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);

                    //返回界面
                    ImageFile img = new ImageFile();
                    img.setPath(imgPath);
                    // Appended, not set, so the returned list also holds anything already in
                    // mSelectedList.
                    mSelectedList.add(img);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("ResultPickImage", mSelectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //删除图片
                    getApplicationContext().getContentResolver().delete(mImageUri, null, null);
                }
                break;

            // The preview screen returns the final selection, which replaces the local one before
            // the list is passed back. When resultCode is RESULT_OK, data is read without a null
            // check.
            case REQUEST_PREVIEW:
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> images = data.getParcelableArrayListExtra("ResultBrowserImage");
                    // The new count is pushed to the adapter, so its count matches the returned
                    // list.
                    mCurrentNumber = images.size();
                    mAdapter.setCurrentNumber(mCurrentNumber);
                    mSelectedList.clear();
                    mSelectedList.addAll(images);

                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("ResultPickImage", mSelectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * True after a folder has been opened, while its images are shown. Back uses it to choose
     * between going back to the folders and leaving.
     */
    private boolean isDirectory;

    /**
     * One layout manager is shared by both views. Its span count is set to 2 for folders and 3 for
     * images, then it is set on the RecyclerView again.
     */
    GridLayoutManager layoutManager;

    @Override
    public void onBackPressed() {
        if (isDirectory) {
            isDirectory = false;
            // Two columns, the same as the folder grid set up in onCreate.
            layoutManager.setSpanCount(2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(directoryAdapter);
            title.setText("Gallery");
        } else {
            // When the folder grid is already showing, back leaves the activity.
            super.onBackPressed();
        }
    }

    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vw_activity_image_pick_2);
        darkMode = getIntent().getBooleanExtra("DARKMODE", false);
        RelativeLayout layout = findViewById(R.id.photo_picker);
        mMaxNumber = getIntent().getIntExtra("MaxNumber", 5);
        isNeedCamera = getIntent().getBooleanExtra("IsNeedCamera", false);
        isNeedImagePager = getIntent().getBooleanExtra("IsNeedImagePager", true);
        boolean isTaken = getIntent().getBooleanExtra("IsTakenAutoSelected", true);

        title = findViewById(R.id.toolbarTitle);

        mRecyclerView = findViewById(R.id.rv_image_pick);
        if (darkMode) {
            mRecyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.dark_mode_color));
        } else {
            mRecyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        }
        // The starting view is the folder grid, so it opens with two columns.
        layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // Added once, so the decoration stays on when the adapters are swapped.
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // Built now, but attached to the RecyclerView only when a folder is tapped.
        mAdapter = new ImagePickAdapter(this, isNeedCamera, isNeedImagePager);
        directoryAdapter = new ImageDirectoryAdapter(this);
        // The folder adapter starts empty and is filled by the loader callback in
        // permissionGranted.
        mRecyclerView.setAdapter(directoryAdapter);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow shares the hardware back logic, including the return from
                // images to folders.
                onBackPressed();
            }
        });
        directoryAdapter.setOnSelectStateListener(new OnSelectStateListener<Directory>() {
            @Override
            public void OnSelectStateChanged(boolean state, Directory data) {
                // Opening a folder drops any earlier selection and resets the count to 0.
                isDirectory = true;
                mSelectedList.clear();
                mCurrentNumber = 0;
                layoutManager.setSpanCount(3);
                mRecyclerView.setLayoutManager(layoutManager);
                List<ImageFile> files = new ArrayList<>();
                // Each file is cast to ImageFile and its selected flag cleared, so highlights from
                // an earlier visit do not show.
                for (int i = 0; i < data.getFiles().size(); i++) {
                    ImageFile file = (ImageFile) data.getFiles().get(i);
                    file.setSelected(false);
                    files.add(file);
                }
                title.setText(data.getName());
                // The adapter is filled before it is attached, so the first layout already shows
                // the folder's images.
                mAdapter.refresh(files);
                mAdapter.setCurrentNumber(mCurrentNumber);
                mRecyclerView.setAdapter(mAdapter);

                // The animation is set, then notifyDataSetChanged and scheduleLayoutAnimation make
                // it run on the new grid.
                mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mRecyclerView.getContext(), R.anim.hippo_layout_animation_from_bottom));
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mRecyclerView.scheduleLayoutAnimation();

            }
        });
        mAdapter.setOnSelectStateListener(new OnSelectStateListener<ImageFile>() {
            @Override
            public void OnSelectStateChanged(boolean state, ImageFile file) {
                // A single tap ends picking. The state flag is ignored and the tapped file is
                // returned at once.
                mSelectedList.add(file);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("ResultPickImage", mSelectedList);
                setResult(RESULT_OK, intent);
                finish();
                Log.e("Selected List", "" + mSelectedList);
                Log.e("Selected List", "" + mCurrentNumber);

            }
        });

        findViewById(R.id.takePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cameraPermission = Manifest.permission.CAMERA;
                // With permission the camera starts now. Otherwise it starts from
                // onRequestPermissionsResult once the user grants it.
                if (EasyPermissions.hasPermissions(ImagePickActivity2.this, cameraPermission)) {
                    dispatchTakePictureIntent();
                } else {
                    // Do not have permissions, request them now
                    ActivityCompat.requestPermissions(ImagePickActivity2.this,
                            new String[]{cameraPermission},
                            REQUEST_PERMISSION_CAMERA_CODE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // An empty grantResults array, as when the request is interrupted, matches neither
            // branch, so nothing happens.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted. Continue the action or workflow
                // in your app
                dispatchTakePictureIntent();
            } else if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Tell the user the camera permission is required
                Toast.makeText(this, "Permission needed to take a picture!", Toast.LENGTH_SHORT).show();

            }
            return;
        }

    }

    @Override
    public void permissionGranted() {
        // Posting to a Handler delays the loader start until the current main-thread work is done.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Loader id 0 with FileLoaderCallbacks.TYPE_IMAGE. The callback copies the folders
                // into an ArrayList of Directory and hands them to the folder adapter.
                FilterResultCallback<ImageFile> callback = new FilterResultCallback<ImageFile>() {

                    @Override
                    public void onResult(List<Directory<ImageFile>> directories) {
                        ArrayList<Directory> arrayList = new ArrayList<>();
                        arrayList.addAll(directories);
                        directoryAdapter.refresh(arrayList);
                    }
                };
                // Loader type 0 loads images
                LoaderManager.getInstance(ImagePickActivity2.this).initLoader(0, null,
                        new FileLoaderCallbacks(ImagePickActivity2.this, callback, FileLoaderCallbacks.TYPE_IMAGE, null));
            }
        });
    }
}
