// Stand-in for MediaPicker (com.dmcbig.mediapicker): one picked file, as returned in the
// "select_result" list: its path and its display name.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only a path and a name, unlike MediaPicker's Media, which also carries details such as
 * type, size and time.
 */
public class Media implements Parcelable {
    public String path;
    public String name;

    public Media(String path, String name) {
        this.path = path;
        this.name = name;
    }

    protected Media(Parcel in) {
        path = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
