/*
 * onCreateLoader builds a CursorLoader over the MediaStore images table, newest first.
 * onLoadFinished walks the rows, drops paths that are null or fail the suffix filter, and groups
 * the rest by bucket id. A LinkedHashMap keeps the buckets in the order they first appear. Because
 * rows are newest first, directories follow their newest image and files inside each are newest
 * first. Each finished load builds a fresh map and passes the list to the result callback.
 */
package com.qualenix.filter.callback;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.qualenix.filter.entity.Directory;
import com.qualenix.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the images in MediaStore, newest first, grouped into one directory per bucket. Type 0 is
 * images, the only type the picker uses; suffixes, when given, keep only paths that end in one.
 */
public class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final int TYPE_IMAGE = 0;

    private final Context context;
    private final FilterResultCallback<ImageFile> resultCallback;
    /**
     * A null or empty array keeps every path.
     */
    private final String[] suffixes;

    public FileLoaderCallbacks(Context context, FilterResultCallback<ImageFile> resultCallback,
                               int type, String[] suffixes) {
        this.context = context;
        this.resultCallback = resultCallback;
        this.suffixes = suffixes;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The getString indices 0, 1 and 2 in onLoadFinished depend on this column order: path,
        // bucket id, bucket name. No selection is given, so every image row is returned.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Map<String, Directory<ImageFile>> directories = new LinkedHashMap<>();
        if (data != null) {
            // Rewinds before reading, because a cursor that is delivered again may already sit
            // past its last row.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                String path = data.getString(0);
                if (path == null || !hasSuffix(path)) {
                    continue;
                }
                String bucketId = data.getString(1);
                // Rows A (bucket 1), B (bucket 2) and C (bucket 1) give [bucket 1: A, C] and
                // [bucket 2: B]. Rows with a null bucket id share one directory.
                Directory<ImageFile> directory = directories.get(bucketId);
                if (directory == null) {
                    directory = new Directory<>();
                    directory.setId(bucketId);
                    directory.setName(data.getString(2));
                    directories.put(bucketId, directory);
                }
                ImageFile file = new ImageFile();
                file.setPath(path);
                directory.addFile(file);
            }
        }
        // A null cursor still delivers a list, which is then empty.
        List<Directory<ImageFile>> result = new ArrayList<>(directories.values());
        resultCallback.onResult(result);
    }

    private boolean hasSuffix(String path) {
        if (suffixes == null || suffixes.length == 0) {
            return true;
        }
        for (String suffix : suffixes) {
            // The comparison ignores case, so "IMG.JPG" matches the suffix "jpg".
            if (path.toLowerCase().endsWith(suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * No cursor is kept after a load, so a reset leaves nothing to clear.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
