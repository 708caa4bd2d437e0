/*
 * Holds a thumbnail's url and parcels it as a single string that the Parcel constructor reads
 * back. The no-arg constructor leaves url null until Gson or a caller fills it.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoThumbnail implements Parcelable, Serializable {

    public String url;

    public static final Creator<VideoThumbnail> CREATOR = new Creator<VideoThumbnail>() {
        @Override
        public VideoThumbnail createFromParcel(Parcel in) {
            return new VideoThumbnail(in);
        }

        @Override
        public VideoThumbnail[] newArray(int size) {
            return new VideoThumbnail[size];
        }
    };

    public VideoThumbnail(Parcel in) {
        url = in.readString();
    }

    public VideoThumbnail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(url);
    }
}
