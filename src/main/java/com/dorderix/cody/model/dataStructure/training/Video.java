/*
 * Holds one video's id, duration, processing fields, 360 file size and stream addresses as mapped
 * from JSON, and carries them as a Parcelable. Two videos are equal when id and mp4 match, and
 * PlanEntry.equals uses that when comparing entries.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Video implements Parcelable, Serializable {

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    public int id;
    @SerializedName("duration_in_ms")
    public long durationInMs;
    @SerializedName("process_status")
    public String processStatus;
    /**
     * Size in bytes, taken from file_size_in_bytes_360.
     */
    @SerializedName("file_size_in_bytes_360")
    public long videoFileSize;
    @SerializedName("processed")
    public boolean isProcessing;
    @SerializedName("thumbnail")
    public VideoThumbnail videothumb;
    @SerializedName("mp4_360")
    public String mp4;
    public String hls;

    /**
     * Mirrors writeToParcel: the thumbnail is read before the boolean, which is stored as one byte
     * where non-zero means true.
     */
    protected Video(Parcel in) {
        id = in.readInt();
        durationInMs = in.readLong();
        processStatus = in.readString();
        videoFileSize = in.readLong();
        mp4 = in.readString();
        hls = in.readString();
        videothumb = in.readParcelable(VideoThumbnail.class.getClassLoader());
        isProcessing = in.readByte() != 0;
    }

    public Video() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(durationInMs);
        dest.writeString(processStatus);
        dest.writeLong(videoFileSize);
        dest.writeString(mp4);
        dest.writeString(hls);
        dest.writeParcelable(videothumb,flags);
        dest.writeByte((byte) (isProcessing?1:0));
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        Video video = (Video) o;
        // Only id and mp4 count, so videos that differ in duration, status or hls are still equal;
        // hashCode hashes the same two fields.
        return id == video.id && Objects.equals(mp4, video.mp4);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, mp4);
    }
}
