/*
 * A filter option that pairs a display title with a string level code and exposes them through
 * Filterable as getTitle and getFilter. Parcels carry the title, then the level. Equality and
 * hashing depend on the level alone when it is set.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.abstraction.Filterable;

public class DifficultyLevel implements Parcelable, Filterable {

    public String title;
    public String level;

    public DifficultyLevel() {
    }

    protected DifficultyLevel(Parcel in) {
        title = in.readString();
        level = in.readString();
    }

    public static final Creator<DifficultyLevel> CREATOR = new Creator<DifficultyLevel>() {
        @Override
        public DifficultyLevel createFromParcel(Parcel in) {
            return new DifficultyLevel(in);
        }

        @Override
        public DifficultyLevel[] newArray(int size) {
            return new DifficultyLevel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFilter() {
        return level;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Two instances match when the other one's level is non-null and equal to this one's, whatever
     * their titles; e.g. two "beginner" levels with different titles are equal. In every other
     * case this falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DifficultyLevel && (((DifficultyLevel) o).level != null && ((DifficultyLevel) o).level.equals(level)))
            return true;
        else return super.equals(o);
    }

    /**
     * Uses the level's hash when it is set, so equal levels hash alike; with a null level it falls
     * back to the identity hash, matching the identity fallback in equals.
     */
    @Override
    public int hashCode() {
        return (level != null) ? level.hashCode() : super.hashCode();
    }
}
