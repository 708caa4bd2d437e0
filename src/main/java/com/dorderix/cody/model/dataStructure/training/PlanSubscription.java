/*
 * Holds a user's subscription to a plan as read from JSON, with timestamps kept as raw strings,
 * and passes it between components as a Parcelable. lastViewedAt sits beside the raw
 * lastViewedAtStr as a Date and survives parceling through a -1 marker for null. Equality and
 * hashing cover every field, including the nested Plan.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

public class PlanSubscription implements Parcelable {

    public static final Creator<PlanSubscription> CREATOR = new Creator<PlanSubscription>() {
        @Override
        public PlanSubscription createFromParcel(Parcel in) {
            return new PlanSubscription(in);
        }

        @Override
        public PlanSubscription[] newArray(int size) {
            return new PlanSubscription[size];
        }
    };
    @SerializedName("id")
    public int subscriptionId;
    @SerializedName("plan_id")
    public int planId;
    @SerializedName("user_id")
    public int userId;
    /**
     * Raw text from last_viewed_at; nothing here parses it into lastViewedAt, so the two fields
     * are set independently.
     */
    @SerializedName("last_viewed_at")
    public String lastViewedAtStr;
    public Date lastViewedAt;
    @SerializedName("used_membership_subscription")
    public boolean usedMembershipSubscription;
    @SerializedName("created_at")
    public String createdAtStr;
    public Plan plan;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    protected PlanSubscription(Parcel in) {
        subscriptionId = in.readInt();
        planId = in.readInt();
        userId = in.readInt();
        lastViewedAtStr = in.readString();
        // A -1 written for a null Date is turned back into null; any other value is milliseconds
        // since the epoch.
        long tmpLastViewedAt = in.readLong();
        lastViewedAt = tmpLastViewedAt != -1 ? new Date(tmpLastViewedAt) : null;
        usedMembershipSubscription = in.readByte() != 0;
        createdAtStr = in.readString();
        plan = in.readParcelable(Plan.class.getClassLoader());
    }

    public PlanSubscription() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subscriptionId);
        dest.writeInt(planId);
        dest.writeInt(userId);
        dest.writeString(lastViewedAtStr);
        // Encodes a null Date as -1 so the Parcel constructor can restore null.
        dest.writeLong(lastViewedAt != null ? lastViewedAt.getTime() : -1);
        dest.writeByte((byte) (usedMembershipSubscription ? 1 : 0));
        dest.writeString(createdAtStr);
        dest.writeParcelable(plan, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlanSubscription)) return false;
        PlanSubscription that = (PlanSubscription) o;
        // Compares every field, so two objects with the same subscriptionId but different view
        // times are unequal; hashCode hashes the same fields, which keeps the two consistent.
        return subscriptionId == that.subscriptionId
                && planId == that.planId
                && userId == that.userId
                && usedMembershipSubscription == that.usedMembershipSubscription
                && Objects.equals(lastViewedAtStr, that.lastViewedAtStr)
                && Objects.equals(lastViewedAt, that.lastViewedAt)
                && Objects.equals(createdAtStr, that.createdAtStr)
                && Objects.equals(plan, that.plan);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subscriptionId, planId, userId, lastViewedAtStr, lastViewedAt, usedMembershipSubscription, createdAtStr, plan);
    }
}
