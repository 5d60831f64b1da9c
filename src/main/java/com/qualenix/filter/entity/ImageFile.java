/*
 * Holds an image path and a selected flag. The class implements Parcelable so it can travel in a
 * Bundle or Intent. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.qualenix.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image; only its path is read by the picker's callers. */
public class ImageFile implements Parcelable {
    private String path;
    private boolean selected;

    public ImageFile() {
    }

    protected ImageFile(Parcel in) {
        path = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false.
        selected = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild ImageFile objects, and arrays of them, from a Parcel.
     */
    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };

    @Override
    public String toString() {
        return "ImageFile{path='" + path + "'}";
    }
}
