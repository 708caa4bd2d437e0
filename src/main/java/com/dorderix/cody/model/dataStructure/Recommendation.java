/*
 * Pairs a type label with a list of training plans. It can be passed through Java serialization or
 * as a Parcel, where type is written before plans and read back in that same order. Equality and
 * hashing use both fields.
 */
package com.dorderix.cody.model.dataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.training.Plan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class Recommendation implements Serializable, Parcelable {
    public String type;
    public ArrayList<Plan> plans;

    /**
     * Must read type and then plans, mirroring writeToParcel.
     */
    public Recommendation(Parcel in) {
        type = in.readString();
        // Plan's class loader is passed so the list's elements can be rebuilt.
        plans = in.readArrayList(Plan.class.getClassLoader());
    }

    /**
     * The no-argument constructor leaves type and plans null until they are assigned.
     */
    public Recommendation() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeList(plans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            return new Recommendation(in);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Recommendation))
            return false;
        Recommendation other = (Recommendation) obj;
        // Two null fields count as equal, and plans are compared element by element through each
        // Plan's equals.
        return Objects.equals(type, other.type) && Objects.equals(plans, other.plans);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, plans);
    }

}
