/*
 * Holds a bucket's id and name, which FileLoaderCallbacks sets when it first meets the bucket. It
 * also holds the files, in the order they were added.
 */
package com.qualenix.filter.entity;

import java.util.ArrayList;
import java.util.List;

/** A media folder (MediaStore bucket) and the files in it. */
public class Directory<T> {
    private String id;
    private String name;
    private final List<T> files = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it change this
     * directory.
     */
    public List<T> getFiles() {
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
