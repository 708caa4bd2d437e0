/*
 * Holds one profile highlight: two text pairs (each with a _km variant), an id, a numeric value, a
 * date kept both as the raw string and as a Date, and a HighlightType. Gson fills the annotated
 * fields from JSON keys. The object also passes between Android components as a Parcelable,
 * through CREATOR, the Parcel constructor and writeToParcel. Those two Parcel methods must handle
 * the same fields in the same order, because a Parcel carries no field names.
 */
package com.dorderix.cody.model.dataStructure.profileDS;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Highlight implements Parcelable {
    @SerializedName("full_text")
    public String fullDescription;
    @SerializedName("full_text_km")
    public String fullDescription_km;
    @SerializedName("feed_text")
    public String feedText;
    @SerializedName("feed_text_km")
    public String feedText_km;
    @SerializedName("id")
    public int highlighID;
    @SerializedName("value")
    public float value;
    @SerializedName("highlight_date")
    public String highlightDateStr;
    /**
     * Not set from highlightDateStr within this class; callers fill it through setHighlightDate,
     * and it travels through parcels as milliseconds.
     */
    public Date highlightDate;
    @SerializedName("highlight_type")
    HighlightType highlightType;

    public String getFullDescription() {
        return fullDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public String getFullDescription_km() {
        return fullDescription_km;
    }

    public void setFullDescription_km(String fullDescription_km) {
        this.fullDescription_km = fullDescription_km;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    public String getFeedText_km() {
        return feedText_km;
    }

    public void setFeedText_km(String feedText_km) {
        this.feedText_km = feedText_km;
    }

    public int getHighlighID() {
        return highlighID;
    }

    public void setHighlighID(int highlighID) {
        this.highlighID = highlighID;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getHighlightDateStr() {
        return highlightDateStr;
    }

    public void setHighlightDateStr(String highlightDateStr) {
        this.highlightDateStr = highlightDateStr;
    }

    public Date getHighlightDate() {
        return highlightDate;
    }

    public void setHighlightDate(Date highlightDate) {
        this.highlightDate = highlightDate;
    }

    public HighlightType getHighlightType() {
        return highlightType;
    }

    public void setHighlightType(HighlightType highlightType) {
        this.highlightType = highlightType;
    }


    public static final Parcelable.Creator<Highlight> CREATOR = new Parcelable.Creator<Highlight>() {
        public Highlight createFromParcel(Parcel parcel) {
            return new Highlight(parcel);
        }

        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };

    /**
     * Reads values back in exactly the order writeToParcel writes them; moving or adding a field
     * on only one side shifts every later read.
     */
    protected Highlight(Parcel in) {
        fullDescription = in.readString();
        fullDescription_km = in.readString();
        feedText = in.readString();
        feedText_km = in.readString();
        highlighID = in.readInt();
        value = in.readFloat();
        highlightDateStr = in.readString();
        long tmpHighlightDate = in.readLong();
        // -1 is the marker writeToParcel writes for a null date, so it maps back to null; any
        // other long becomes a Date that many milliseconds from the epoch, e.g. 0 gives the epoch
        // itself.
        highlightDate = tmpHighlightDate != -1 ? new Date(tmpHighlightDate) : null;
        // Uses HighlightType's class loader so the nested parcelable can be recreated.
        highlightType = in.readParcelable(HighlightType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullDescription);
        dest.writeString(fullDescription_km);
        dest.writeString(feedText);
        dest.writeString(feedText_km);
        dest.writeInt(highlighID);
        dest.writeFloat(value);
        dest.writeString(highlightDateStr);
        // A Parcel cannot hold a null long, so a missing date is written as -1L, the value the
        // constructor turns back into null.
        dest.writeLong(highlightDate != null ? highlightDate.getTime() : -1L);
        dest.writeParcelable(highlightType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
