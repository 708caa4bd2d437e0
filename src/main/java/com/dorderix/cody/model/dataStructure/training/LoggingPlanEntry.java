/*
 * One entry of a plan as it arrives in JSON for logging: a title and descriptions, a duration, a
 * photo, video links and flags, and the owning Plan nested inside. Fields below the custom marker
 * are not annotated. The entry crosses components as a Parcel: the constructor reads fields in the
 * order writeToParcel writes them, nested CoverPhoto, Plan and ActivityItem objects travel as
 * parcelables, and booleans travel as single bytes.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.ActivityItem;
import com.google.gson.annotations.SerializedName;

public class LoggingPlanEntry implements Parcelable {

  @SerializedName("id") public int entryId;
  @SerializedName("total_workouts") public int workoutCount;
  @SerializedName("title") public String title;
  @SerializedName("description") public String description;
  @SerializedName("preview_description") public String previewDescription;
  /**
   * Milliseconds held in a long, e.g. 90000 for a one-and-a-half-minute video.
   */
  @SerializedName("duration_in_ms") public long duration;
  @SerializedName("photo") public CoverPhoto mediaImage;
  @SerializedName("activity_id") public int activityId;
  @SerializedName("video_id") public int videoId;
  @SerializedName("video") public String videoStr;
  @SerializedName("video_hls") public String video_hls;
  @SerializedName("video_thumbnail") public String videothumb;
  @SerializedName("video_processing?") public boolean isProcessing;
  /**
   * Size in bytes, as the JSON key says.
   */
  @SerializedName("video_file_size_in_bytes") public long videoFileSize;
  @SerializedName("plan") public Plan plan;
  @SerializedName("unlocked") public boolean unlocked;

  // custom
  public ActivityItem activity;
  public double videoFileSizeMB;

  protected LoggingPlanEntry(Parcel in) {
    entryId = in.readInt();
    workoutCount = in.readInt();
    title = in.readString();
    description = in.readString();
    previewDescription = in.readString();
    duration = in.readLong();
    mediaImage = in.readParcelable(CoverPhoto.class.getClassLoader());
    activityId = in.readInt();
    videoId = in.readInt();
    videoStr = in.readString();
    video_hls = in.readString();
    videothumb = in.readString();
    // Booleans travel as one byte, written as 1 or 0; any non-zero byte reads back as true.
    isProcessing = in.readByte() != 0;
    videoFileSize = in.readLong();
    // The owning plan is rebuilt as a nested parcelable, so Plan must be Parcelable.
    plan = in.readParcelable(Plan.class.getClassLoader());
    unlocked = in.readByte() != 0;
    // Read last, matching the final write in writeToParcel.
    activity = in.readParcelable(ActivityItem.class.getClassLoader());
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(entryId);
    dest.writeInt(workoutCount);
    dest.writeString(title);
    dest.writeString(description);
    dest.writeString(previewDescription);
    dest.writeLong(duration);
    dest.writeParcelable(mediaImage, flags);
    dest.writeInt(activityId);
    dest.writeInt(videoId);
    dest.writeString(videoStr);
    dest.writeString(video_hls);
    dest.writeString(videothumb);
    // Writes 1 for true and 0 for false, matching the byte check in the constructor.
    dest.writeByte((byte) (isProcessing ? 1 : 0));
    dest.writeLong(videoFileSize);
    dest.writeParcelable(plan, flags);
    dest.writeByte((byte) (unlocked ? 1 : 0));
    dest.writeParcelable(activity, flags);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name to rebuild entries from a Parcel; newArray
   * allocates typed arrays for parcelled lists.
   */
  public static final Creator<LoggingPlanEntry> CREATOR = new Creator<LoggingPlanEntry>() {
    @Override public LoggingPlanEntry createFromParcel(Parcel in) {
      return new LoggingPlanEntry(in);
    }

    @Override public LoggingPlanEntry[] newArray(int size) {
      return new LoggingPlanEntry[size];
    }
  };
}
