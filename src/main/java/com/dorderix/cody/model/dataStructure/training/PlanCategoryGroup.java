/*
 * PlanCategoryGroup is a titled, slugged set of plans inside a category. It is parceled as title,
 * slug, then the plan list, and the Parcel constructor reads these back in that order. The plan
 * list goes through writeList and readArrayList, with Plan's class loader used to rebuild each
 * Plan.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanCategoryGroup implements Serializable, Parcelable {
    public String title;
    public String slug;
    public ArrayList<Plan> groupPlans;

    public PlanCategoryGroup(Parcel in) {
        title = in.readString();
        slug = in.readString();
        groupPlans = in.readArrayList(Plan.class.getClassLoader());
    }

    public PlanCategoryGroup() {
        
    }

    public static final Creator<PlanCategoryGroup> CREATOR = new Creator<PlanCategoryGroup>() {
        @Override
        public PlanCategoryGroup createFromParcel(Parcel in) {
            return new PlanCategoryGroup(in);
        }

        @Override
        public PlanCategoryGroup[] newArray(int size) {
            return new PlanCategoryGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeList(groupPlans);
    }
}
