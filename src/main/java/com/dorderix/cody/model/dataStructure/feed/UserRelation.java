package com.dorderix.cody.model.dataStructure.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.User;
import com.google.gson.annotations.SerializedName;

/**
 * A user together with the id of the relation to them: the like id in a post's likes, the
 * relationship id in a profile's "following".
 */
public class UserRelation implements Parcelable {

    @SerializedName("id")
    public int relationId;
    @SerializedName("user")
    public User user;
    @SerializedName("updated_at")
    public String updatedAtStr;

    public UserRelation() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected UserRelation(Parcel in) {
        relationId = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
        updatedAtStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(relationId);
        dest.writeParcelable(user, flags);
        dest.writeString(updatedAtStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserRelation> CREATOR = new Creator<UserRelation>() {
        @Override
        public UserRelation createFromParcel(Parcel in) {
            return new UserRelation(in);
        }

        @Override
        public UserRelation[] newArray(int size) {
            return new UserRelation[size];
        }
    };
}
