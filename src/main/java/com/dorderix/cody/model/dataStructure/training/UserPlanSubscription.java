/*
 * Wraps a single Plan so it can be parceled or serialized, and hands equality and hashing to that
 * Plan. Its only constructor takes a Parcel, so new instances usually come through CREATOR.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class UserPlanSubscription implements Parcelable, Serializable {

    public static final Creator<UserPlanSubscription> CREATOR = new Creator<UserPlanSubscription>() {
        @Override
        public UserPlanSubscription createFromParcel(Parcel in) {
            return new UserPlanSubscription(in);
        }

        @Override
        public UserPlanSubscription[] newArray(int size) {
            return new UserPlanSubscription[size];
        }
    };
    public Plan plan;

    protected UserPlanSubscription(Parcel in) {
        plan = in.readParcelable(Plan.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(plan, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserPlanSubscription)) return false;
        UserPlanSubscription that = (UserPlanSubscription) o;
        // Equal when both plans are equal by Plan.equals, or both are null; hashCode hashes the
        // same plan.
        return Objects.equals(plan, that.plan);
    }

    @Override
    public int hashCode() {
        return Objects.hash(plan);
    }
}
