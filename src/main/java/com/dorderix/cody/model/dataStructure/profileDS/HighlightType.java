/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance carries no data of its own.
 */
package com.dorderix.cody.model.dataStructure.profileDS;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of a Highlight. Nothing reads its contents; it only travels with its Highlight.
 */
public class HighlightType implements Parcelable {

    public HighlightType() {
    }

    protected HighlightType(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers look up this public static CREATOR by name to rebuild instances; renaming it
     * breaks unparcelling.
     */
    public static final Creator<HighlightType> CREATOR = new Creator<HighlightType>() {
        @Override
        public HighlightType createFromParcel(Parcel in) {
            return new HighlightType(in);
        }

        @Override
        public HighlightType[] newArray(int size) {
            return new HighlightType[size];
        }
    };
}
