/*
 * Carries a user's active membership subscription: id, owning user id, trial end as a raw string,
 * billing frequency, guid and state. Fields are filled from JSON, with two of them mapped through
 * explicit keys, and the object can be passed between components as a Parcelable through CREATOR.
 */
package com.dorderix.cody.model.dataStructure.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActiveMembershipSubscription implements Parcelable {
    /**
     * Has a getter but no setter.
     */
    public int id;
    @SerializedName("trial_ends_at")
    public String trialEndStr;
    public String frequency;
    public String guid;
    public String state;
    @SerializedName("user_id")
    public int userId;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTrialEndStr(String trialEndStr) {
        this.trialEndStr = trialEndStr;
    }

    public String getTrialEndStr() {
        return trialEndStr;
    }


    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static final Parcelable.Creator<ActiveMembershipSubscription> CREATOR = new Parcelable.Creator<ActiveMembershipSubscription>() {
        public ActiveMembershipSubscription createFromParcel(Parcel parcel) {
            return new ActiveMembershipSubscription(parcel);
        }

        public ActiveMembershipSubscription[] newArray(int size) {
            return new ActiveMembershipSubscription[size];
        }
    };

    /**
     * The only declared constructor; it reads the four strings in the order writeToParcel writes
     * them. id and userId are not in the parcel, so they are 0 on an object recreated here.
     */
    public ActiveMembershipSubscription(Parcel in) {
        trialEndStr = in.readString();
        frequency = in.readString();
        guid = in.readString();
        state = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trialEndStr);
        dest.writeString(frequency);
        dest.writeString(guid);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
