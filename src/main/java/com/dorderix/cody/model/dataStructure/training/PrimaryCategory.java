/*
 * Holds one category record that Gson maps from JSON, keeping its image, banner and cover fields
 * as strings and its sort value from orderby, and passes it between components as a Parcelable.
 * The Parcel constructor reads fields in the same sequence writeToParcel writes them, so the two
 * methods must change together.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrimaryCategory implements Serializable, Parcelable {


    public static final Creator<PrimaryCategory> CREATOR = new Creator<PrimaryCategory>() {
        @Override
        public PrimaryCategory createFromParcel(Parcel in) {
            return new PrimaryCategory(in);
        }

        @Override
        public PrimaryCategory[] newArray(int size) {
            return new PrimaryCategory[size];
        }
    };
    public boolean listed;
    @SerializedName(value = "updated_at")
    public String updatedAt;
    public String image;
    public int color;
    @SerializedName(value = "banner_photo")
    public String bannerPhoto;
    @SerializedName(value = "plan_category_id")
    public int planCategoryId;
    @SerializedName(value = "banner_photo_mobile")
    public String bannerPhotoMobile;
    @SerializedName(value = "cover_photo")
    public String coverPhoto;
    @SerializedName(value = "insert_mode")
    public String insertMode;
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "title")
    public String title;
    public String slug;
    public String description;
    @SerializedName(value = "orderby")
    public int orderBy;

    public PrimaryCategory() {
    }

    public String getImage() {
        return image;
    }

    public int getColor() {
        return color;
    }

    /**
     * Must stay in step with writeToParcel; adding a field to only one of the two shifts every
     * value read after it.
     */
    public PrimaryCategory(Parcel in) {

        updatedAt = in.readString();
        image = in.readString();
        color = in.readInt();
        bannerPhoto = in.readString();
        planCategoryId = in.readInt();
        bannerPhotoMobile = in.readString();
        insertMode = in.readString();
        id = in.readInt();
        title = in.readString();
        slug = in.readString();
        description = in.readString();
        orderBy = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings and ints in a fixed order that the Parcel constructor reads back one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updatedAt);
        dest.writeString(image);
        dest.writeInt(color);
        dest.writeString(bannerPhoto);
        dest.writeInt(planCategoryId);
        dest.writeString(bannerPhotoMobile);
        dest.writeString(insertMode);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(description);
        dest.writeInt(orderBy);
    }
}
