/*
 * Holds per-field error messages for an add-to-favorite request, mapped from the JSON keys shown.
 * It can also be passed as a Parcel. Its only constructor reads from a Parcel, in the same order
 * writeToParcel writes.
 */
package com.dorderix.cody.model.dataStructure.Errors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddToFavoriteError implements Parcelable {
    /**
     * Each key maps to a list of messages, so one field can carry several errors.
     */
    @SerializedName("plan_entry")
    public ArrayList<String> planEntryError;
    @SerializedName("plan_entry_id")
    public ArrayList<String> planEntryIdError;

    /**
     * planEntryError is read first, then planEntryIdError, matching writeToParcel. Swapping either
     * side would put the messages in the wrong fields.
     */
    protected AddToFavoriteError(Parcel in) {
        planEntryError = in.readArrayList(String.class.getClassLoader());
        planEntryIdError = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(planEntryError);
        dest.writeList(planEntryIdError);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddToFavoriteError> CREATOR = new Creator<AddToFavoriteError>() {
        @Override
        public AddToFavoriteError createFromParcel(Parcel in) {
            return new AddToFavoriteError(in);
        }

        @Override
        public AddToFavoriteError[] newArray(int size) {
            return new AddToFavoriteError[size];
        }
    };
}
