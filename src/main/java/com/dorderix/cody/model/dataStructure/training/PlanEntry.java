/*
 * Holds one plan entry's data as Gson fills it from the JSON keys named in @SerializedName, and
 * passes it between Android components as a Parcelable. It can also be built from an
 * SIHResponseItem, which fills only the id, title, coaches, duration text and cover photo. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. getTitle,
 * getDetail and getImageUrl serve NewAccessedItemBase, giving the title, the first coach's full
 * name and the cover photo URL.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.ActivityItem;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.abstraction.NewAccessedItemBase;
import com.dorderix.cody.model.dataStructure.home.sih.Instructor;
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class PlanEntry implements Parcelable, NewAccessedItemBase {

    /**
     * Android uses this to rebuild entries and arrays of entries from a Parcel; createFromParcel
     * hands off to the Parcel constructor.
     */
    public static final Creator<PlanEntry> CREATOR = new Creator<PlanEntry>() {
        @Override
        public PlanEntry createFromParcel(Parcel in) {
            return new PlanEntry(in);
        }

        @Override
        public PlanEntry[] newArray(int size) {
            return new PlanEntry[size];
        }
    };
    @SerializedName("id")
    public int entryId;
    @SerializedName("total_workouts")
    public int workoutCount;
    @SerializedName("class_finder_title")
    public String classFinderTitle;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("preview_description")
    public String previewDescription;
    /**
     * Length in milliseconds from duration_in_ms; humanDuration holds a separate, already
     * formatted text for display.
     */
    @SerializedName("duration_in_ms")
    public long duration;
    @SerializedName("human_duration")
    public String humanDuration;
    @SerializedName("is_preview")
    public boolean isPreview;
    @SerializedName("photo")
    public CoverPhoto mediaImage;
    @SerializedName("user")
    public User user;
    @SerializedName("plan")
    public Plan plan;
    @SerializedName("activity_id")
    public int activityId;
    public ActivityItem activity;
    @SerializedName(value = "unlocked")
    public boolean unlocked;
    public boolean completed;
    public Favorite favorite;
    @SerializedName("difficulty_level")
    public String difficultyLevel;
    @SerializedName("intensity_level")
    public int intensityLevel;
    @SerializedName("video_thumbnail")
    public String videothumb;
    public double videoFileSizeMB;
    @SerializedName("video")
    public Video videoItem;

    /**
     * Starts with an empty Video so code reading videoItem fields does not meet null; the SIH
     * constructor leaves videoItem null.
     */
    public PlanEntry() {
        videoItem = new Video();
    }

    public PlanEntry(String title, Video videoItem, User user, Plan plan, boolean unlocked, int entryId) {
        this.title = title;
        this.videoItem = videoItem;
        this.user = user;
        this.plan = plan;
        this.unlocked = unlocked;
        this.entryId = entryId;
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Booleans travel as one byte
     * each, where non-zero means true, and nested objects come back through their own Creators via
     * the class loader.
     */
    protected PlanEntry(Parcel in) {
        entryId = in.readInt();
        workoutCount = in.readInt();
        classFinderTitle = in.readString();
        title = in.readString();
        description = in.readString();
        previewDescription = in.readString();
        duration = in.readLong();
        humanDuration = in.readString();
        isPreview = in.readByte() != 0;
        mediaImage = in.readParcelable(CoverPhoto.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        plan = in.readParcelable(Plan.class.getClassLoader());
        activityId = in.readInt();
        activity = in.readParcelable(ActivityItem.class.getClassLoader());
        unlocked = in.readByte() != 0;
        completed = in.readByte() != 0;
        favorite = in.readParcelable(Favorite.class.getClassLoader());
        videothumb = in.readString();
        videoItem = in.readParcelable(Video.class.getClassLoader());
        difficultyLevel = in.readString();
        intensityLevel = in.readInt();
    }

    /**
     * Equal only when entryId matches and videoItem, favorite and plan are also equal, with null
     * matching null through Objects.equals. Equal entries always share entryId, so this agrees
     * with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlanEntry)) {
            return false;
        }
        return Objects.equals(videoItem, ((PlanEntry) obj).videoItem) && entryId == ((PlanEntry) obj).entryId && Objects.equals(favorite, ((PlanEntry) obj).favorite) && Objects.equals(plan,((PlanEntry) obj).plan);

    }

    /**
     * Hashes on entryId alone; entries that differ only in video, favorite or plan share a hash
     * but stay unequal.
     */
    @Override
    public int hashCode() {
        return entryId;
    }

    public int getEntryId() {

        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean unlocked) {
        this.completed = unlocked;
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * Replaces any existing activity with a new ActivityItem that carries only this id, so data on
     * the old activity is dropped; for example, setActivityId(7) leaves activity.activityId == 7.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
        this.activity = new ActivityItem();
        activity.activityId = activityId;
    }

    public ActivityItem getActivity() {
        return activity;
    }

    public void setActivity(ActivityItem activity) {
        this.activity = activity;
    }

    public String getVideothumb() {
        return videothumb;
    }

    public void setVideothumb(String vidothumb) {
        this.videothumb = vidothumb;
    }

    /**
     * With a null item every field stays at its default. Otherwise entryId stays 0 when the
     * content reference or its id is missing, and plan is a fresh Plan whose coaches list holds
     * one User per instructor, or is empty when there are none.
     */
    public PlanEntry(SIHResponseItem sih) {

        if (sih != null) {

            if ((sih.getContentRef() != null) && (sih.getContentRef().getId() != null)) {
                this.entryId = sih.getContentRef().getId();
            }

            this.title = sih.getTitle();

            plan = new Plan();
            plan.coaches = new ArrayList<>();

            if ((sih.getInstructors() != null) && (!sih.getInstructors().isEmpty())) {
                for (Instructor instructor : sih.getInstructors()) {
                    plan.coaches.add(new User(instructor));
                }
            }

            this.humanDuration = sih.getDuration();

            mediaImage = new CoverPhoto(sih);

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format. A new field must go in at the same position in the
     * Parcel constructor, or every later field is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entryId);
        dest.writeInt(workoutCount);
        dest.writeString(classFinderTitle);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(previewDescription);
        dest.writeLong(duration);
        dest.writeString(humanDuration);
        dest.writeByte((byte) (isPreview ? 1 : 0));
        dest.writeParcelable(mediaImage, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(plan, flags);
        dest.writeInt(activityId);
        dest.writeParcelable(activity, flags);
        dest.writeByte((byte) (unlocked ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeParcelable(favorite, flags);
        dest.writeString(videothumb);
        dest.writeParcelable(videoItem, flags);
        dest.writeString(difficultyLevel);
        dest.writeInt(intensityLevel);
    }

    /**
     * Gives only the id, for example "id = 42".
     */
    @Override
    public String toString() {
        return "id = " + entryId;
    }

    //======Interface
    @Override
    public String getDetail() {
        // Uses only the first coach, joining name and last name with one space; coaches [X Y, Z W]
        // give "X Y". Returns null when there is no plan, no coach list or an empty one.
        if (plan != null && plan.coaches != null && plan.coaches.size() > 0) {
            User user1 = plan.coaches.get(0);
            return user1.getName() + " " + user1.getLastName();
        } else {
            return null;
        }
    }

    @Override
    public String getImageUrl() {
        // Returns the cover photo's address.
        return mediaImage.url;
    }
}
