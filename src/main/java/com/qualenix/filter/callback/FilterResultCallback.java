/*
 * Receives the directory list that FileLoaderCallbacks builds after each finished load.
 */
package com.qualenix.filter.callback;

import com.qualenix.filter.entity.Directory;

import java.util.List;

public interface FilterResultCallback<T> {
    void onResult(List<Directory<T>> directories);
}
