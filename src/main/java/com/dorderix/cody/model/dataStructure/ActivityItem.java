/*
 * Describes one workout activity: an id, an image URL, a title, two display titles, and flags for
 * whether the activity tracks distance and time. Gson fills the id, image URL and title from the
 * JSON keys shown. The other constructor sets the rest by hand. Two lookups search the list
 * returned by Constants.getWorkoutActivities() by id, so that list acts as the reference catalog.
 * Parcel writing and reading run in one fixed order.
 */
package com.dorderix.cody.model.dataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.Constants;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityItem implements Parcelable {

    @SerializedName("id")
    public int activityId;
    @SerializedName("imageurl")
    public String imageURL;
    @SerializedName("title")
    public String title;
    public String didTitle;
    public String nameTitle;
    /**
     * True when the activity uses distance. It is not the distance itself.
     */
    public boolean distance;
    /**
     * True when the activity uses time. It is not a duration.
     */
    public boolean time;

    public ActivityItem() {

    }

    public ActivityItem(int activityId, String title, boolean distance, boolean time, String didTitle, String nameTitle) {
        this.activityId = activityId;
        this.title = title;
        this.distance = distance;
        this.time = time;
        this.didTitle = didTitle;
        this.nameTitle = nameTitle;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDistance() {
        return distance;
    }

    public void setDistance(boolean distance) {
        this.distance = distance;
    }

    public boolean isTime() {
        return time;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    /**
     * The catalog entry wins over this object's own field. For example, if this item has id 3 and
     * the catalog holds an id-3 entry, that entry's didTitle is returned even when this item's
     * didTitle was set differently. The field is returned only when no catalog entry has this id.
     */
    public String getDidTitle() {
        ArrayList<ActivityItem> activities = Constants.getWorkoutActivities();
        for (ActivityItem item : activities) {
            // The first match by id is used, so a repeated id in the catalog hides any later
            // entries.
            if (item.activityId == this.activityId) {
                return item.didTitle;
            }
        }
        return didTitle;
    }

    /**
     * Returns the catalog's own instance, not a copy, or null when no entry has this id. Callers
     * must handle null.
     */
    public static ActivityItem getActivityById(int activityId) {
        ArrayList<ActivityItem> activities = Constants.getWorkoutActivities();
        for (ActivityItem item : activities) {
            if (item.activityId == activityId) {
                return item;
            }
        }
        return null;
    }

    public void setDidTitle(String didTitle) {
        this.didTitle = didTitle;
    }

    /**
     * Unlike getDidTitle, this returns the field as stored and does not consult the catalog.
     */
    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readParcel field for field.
        dest.writeInt(activityId);
        dest.writeString(imageURL);
        dest.writeString(title);
        dest.writeString(didTitle);//May need to store both the distance & time flag wih its titles!
        dest.writeString(nameTitle);
        // Parcel has no boolean write here, so each flag is stored as a byte: 1 for true, 0 for
        // false.
        dest.writeByte((byte) (distance ? 1 : 0));
        dest.writeByte((byte) (time ? 1 : 0));
    }

    public ActivityItem(Parcel in) {
        readParcel(in);
    }

    private void readParcel(Parcel in) {
        activityId = in.readInt();
        imageURL = in.readString();
        title = in.readString();
        didTitle = in.readString();//May need to store both the distance & time flag wih its titles!
        nameTitle = in.readString();
        // Any non-zero byte reads back as true.
        distance = in.readByte() != 0;
        time = in.readByte() != 0;
    }

    public static final Creator<ActivityItem> CREATOR = new Creator<ActivityItem>() {
        @Override
        public ActivityItem createFromParcel(Parcel parcel) {
            return new ActivityItem(parcel);
        }

        @Override
        public ActivityItem[] newArray(int i) {
            return new ActivityItem[i];
        }
    };


}
