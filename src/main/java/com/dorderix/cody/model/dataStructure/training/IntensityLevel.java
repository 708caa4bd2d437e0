/*
 * A filter option with a display title and an integer level, exposed through Filterable. getFilter
 * renders the level as text, e.g. level 3 gives "3". Equality and hashing use the level alone.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.abstraction.Filterable;

public class IntensityLevel implements Parcelable, Filterable {

    public String title;
    public int level;

    public IntensityLevel() {
    }

    protected IntensityLevel(Parcel in) {
        title = in.readString();
        level = in.readInt();
    }

    public static final Creator<IntensityLevel> CREATOR = new Creator<IntensityLevel>() {
        @Override
        public IntensityLevel createFromParcel(Parcel in) {
            return new IntensityLevel(in);
        }

        @Override
        public IntensityLevel[] newArray(int size) {
            return new IntensityLevel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFilter() {
        return "" + level;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Equal when the other object is an IntensityLevel with the same level, whatever the titles;
     * otherwise this falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof IntensityLevel && ((IntensityLevel) o).level == level)
            return true;
        else return super.equals(o);
    }

    /**
     * Returns the level itself, so instances with equal levels always hash alike.
     */
    @Override
    public int hashCode() {
        return level;
    }
}
