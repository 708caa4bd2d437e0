/*
 * PlanContextTag carries a plan's context tags as two string lists: the body parts, mapped from
 * the JSON key body_parts, and the equipment. Both lists are parceled with writeList and rebuilt
 * with readArrayList in the same fixed order, so the constructor and writeToParcel must change
 * together.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanContextTag implements Parcelable, Serializable {
    @SerializedName("body_parts")
    public ArrayList<String> bodyParts;
    public ArrayList<String> equipments;

    /**
     * Each list is read back in the order writeToParcel wrote it, body parts first, then
     * equipment.
     */
    public PlanContextTag(Parcel in) {
        bodyParts = in.readArrayList(String.class.getClassLoader());
        equipments = in.readArrayList(String.class.getClassLoader());
    }

    public PlanContextTag() {
        
    }

    public static final Creator<PlanContextTag> CREATOR = new Creator<PlanContextTag>() {
        @Override
        public PlanContextTag createFromParcel(Parcel in) {
            return new PlanContextTag(in);
        }

        @Override
        public PlanContextTag[] newArray(int size) {
            return new PlanContextTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(bodyParts);
        dest.writeList(equipments);
    }
}
