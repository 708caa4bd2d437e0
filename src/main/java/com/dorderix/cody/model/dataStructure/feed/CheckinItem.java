/*
 * Holds one workout check-in from the feed: Gson fills it from JSON keys, Android passes it
 * between components as a Parcelable, and toMap turns it into checkin[...] form fields to send.
 * Every field is public and also has a plain getter and setter. writeToParcel and the Parcel
 * constructor must stay in the same field order. toMap reads the cached user to choose the
 * distance key, and sends an analytics event for some share flags.
 */
package com.dorderix.cody.model.dataStructure.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.ActivityItem;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.training.PlanEntry;
import com.dorderix.cody.model.util.Analytics;
import com.dorderix.cody.model.util.Utility;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinItem implements Parcelable
{
    /**
     * Koin resolves this lazily, so the UserCache is only looked up on the first getValue call,
     * which happens in toMap.
     */
    private final Lazy<UserCache> userCache = KoinJavaComponent.inject(UserCache.class);

    @SerializedName("activity")      public ActivityItem activity;
    public int activityId;
    @SerializedName("status")        public String status;
    @SerializedName("photourl")      public String imageURL;
    @SerializedName("id")            public int checkinId;
    @SerializedName("autotext")      public String autoText;
    @SerializedName("autotext_km")   public String autoText_km;
    @SerializedName("time")          public float time;
    @SerializedName("distance")      public float distance;
    @SerializedName("distance_km")   public float distance_km;
    /**
     * The four share flags are not written to the parcel, so after a parcel round trip they are
     * all false again.
     */
    public boolean twitterShare      = false;
    public boolean fbShare           = false;
    public boolean instagramShare    = false;
    public boolean tumblrShare       = false;
    /**
     * Parcelled as epoch milliseconds, with -1 standing for null.
     */
    public Date date;
    public String attribuesFormatted;
    public String generatedAutoText;

    @SerializedName("plan_entry") public PlanEntry planEntry;

    public CheckinItem ()
    {
    }

    public ActivityItem getActivity ()
    {
        return this.activity;
    }

    public void setActivity (ActivityItem activity)
    {
        this.activity = activity;
    }

    public String getStatus ()
    {
        return this.status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getImageURL ()
    {
        return this.imageURL;
    }

    public void setImageURL (String imageURL)
    {
        this.imageURL = imageURL;
    }

    public int getCheckinId ()
    {
        return this.checkinId;
    }

    public void setCheckinId (int postId)
    {
        this.checkinId = postId;
    }

    public String getAutoText ()
    {
        return this.autoText;
    }

    public void setAutoText (String autoText)
    {
        this.autoText = autoText;
    }

    public String getAutoText_km ()
    {
        return autoText_km;
    }

    public void setAutoText_km (String autoText_km)
    {
        this.autoText_km = autoText_km;
    }

    public float getTime ()
    {
        return this.time;
    }

    public void setTime (float time)
    {
        this.time = time;
    }

    public float getDistance ()
    {
        return this.distance;
    }

    public void setDistance (float distance)
    {
        this.distance = distance;
    }

    public float getDistance_km ()
    {
        return distance_km;
    }

    public void setDistance_km (float distance_km)
    {
        this.distance_km = distance_km;
    }

    public int getActivityId ()
    {
        return activityId;
    }

    public void setActivityId (int activityId)
    {
        this.activityId = activityId;
    }

    public Date getDate ()
    {
        return this.date;
    }

    public void setDate (Date date)
    {
        this.date = date;
    }

    public String getAttribuesFormatted ()
    {
        return this.attribuesFormatted;
    }

    public void setAttribuesFormatted (String attribuesFormatted)
    {
        this.attribuesFormatted = attribuesFormatted;
    }

    public String getGeneratedAutoText() {
        return generatedAutoText;
    }

    public void setGeneratedAutoText(String generatedAutoText) {
        this.generatedAutoText = generatedAutoText;
    }

    public PlanEntry getPlanEntry ()
    {
        return planEntry;
    }

    public void setPlanEntry (PlanEntry planEntry)
    {
        this.planEntry = planEntry;
    }

/* Parcelable */

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel out, int flags)
    {
        // Each write here is read back in the same position by the Parcel constructor below, so
        // adding, removing or reordering a field needs the same change in both places, or later
        // reads get the wrong values.
        out.writeParcelable(this.activity, flags);  // So this has to inherit from Parcelable...
        out.writeInt(this.activityId);
        out.writeString(this.status);
        out.writeString(this.imageURL);
        out.writeInt(this.checkinId);
        out.writeString(this.autoText);
        out.writeString(this.autoText_km);
        out.writeFloat(this.time);
        out.writeFloat(this.distance);
        out.writeFloat(this.distance_km);
        // A null date becomes -1, and the reader turns -1 back into null. A Date exactly one
        // millisecond before the epoch would also come back as null.
        out.writeLong((date != null ? date.getTime() : -1));
        out.writeString(this.attribuesFormatted);
        out.writeString(this.generatedAutoText);
        out.writeParcelable(this.planEntry, flags);
    }

    protected CheckinItem (Parcel in)
    {
        // The nested object's class loader is passed so the parcel can create the right
        // ActivityItem subclass instance.
        this.activity = in.readParcelable(ActivityItem.class.getClassLoader());
        this.activityId = in.readInt();
        this.status = in.readString();
        this.imageURL = in.readString();
        this.checkinId = in.readInt();
        this.autoText = in.readString();
        this.autoText_km = in.readString();
        this.time = in.readFloat();
        this.distance = in.readFloat();
        this.distance_km = in.readFloat();
        long tmpDate = in.readLong();
        this.date = tmpDate != -1 ? new Date(tmpDate) : null;
        this.attribuesFormatted = in.readString();
        this.generatedAutoText = in.readString();
        this.planEntry = in.readParcelable(PlanEntry.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel, going
     * through the protected constructor.
     */
    public static final Creator<CheckinItem> CREATOR = new Creator<CheckinItem>()
    {
        @Override
        public CheckinItem createFromParcel (Parcel source)
        {
            return new CheckinItem(source);
        }

        @Override
        public CheckinItem[] newArray (int size)
        {
            return new CheckinItem[size];
        }
    };


    /**
     * Builds the request fields as string values. Time and distance are left out when not
     * positive. Photo, share and plan keys are only added when set. Each call sends analytics
     * events for the Facebook, Twitter and Tumblr flags, so calling it twice logs them twice.
     */
    public HashMap<String, Object> toMap ()
    {
        HashMap<String, Object> map = new HashMap<>();

        // Always added, even when activityId is 0.
        map.put("checkin[activity_id]", "" + activityId);

        // Null when no user is cached, and then no distance key is sent at all.
        User me = userCache.getValue().getUserFromCache();

        if (time > 0) {
            map.put("checkin[time]", "" + time);
        }

        if (me != null && distance > 0) {
            // The same distance value goes under distance_km for metric users and under distance
            // otherwise. The distance_km field is not used here.
            if (me.isMetrics()) {
                map.put("checkin[distance_km]", "" + distance);
            }
            else {
                map.put("checkin[distance]", "" + distance);
            }
        }

        // Without a date, the current time is passed to Utility.getStringFromDate with a full
        // pattern, the America/Los_Angeles zone and a US locale.
        if (date == null) {
            map.put("checkin[worked_out_at]",
                    Utility.getStringFromDate(new Date(), "EEE, d LLL yyyy HH:mm:ss zzz Z", "America/Los_Angeles", Locale.US));
        }
        else {
            // Re-generate the date string in our own format, with a fixed time of day.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d LLL yyyy", Locale.US);
            // The formatter sets no time zone, so the day is taken in the device's default zone.
            // The real time of day is then dropped, and the fixed "07:00:00 PST" suffix is added.
            String dateString = formatter.format(date);
            map.put("checkin[worked_out_at]", dateString + " 07:00:00 PST");
        }

        // A null or empty URL is skipped, so an empty string never reaches the server.
        if (imageURL != null && imageURL.length() > 0) {
            map.put ("checkin[remote_workout_photo_url]", imageURL);
        }

        if (fbShare) {
            map.put("checkin[fbshare]", "1");
            Analytics.sendEvent ("Share to Facebook");
        }

        if (twitterShare) {
            map.put("checkin[twshare]", "1");
            Analytics.sendEvent ("Share to Twitter");
        }

        if (instagramShare) {
            map.put("checkin[igshare]", "1");
            // No analytics event is sent for Instagram
        }

        if (tumblrShare) {
            map.put("checkin[tumblrshare]", "1");
            Analytics.sendEvent ("Share to Tumblr");
        }

        // When planEntry is set, its plan must also be non-null, or reading planId throws a
        // NullPointerException.
        if (planEntry != null)
        {
            map.put("checkin[plan_entry_id]", "" + planEntry.entryId);
            map.put("checkin[plan_id]", "" + planEntry.plan.planId);
        }

        return map;
    }
}
