/*
 * PlanCategory groups plans under a titled, slugged category, with its newest plans, plan groups,
 * subcategories and coaches, parsed by Gson and sent between components as a Parcel. Equality is
 * by id, and the slug is the value it offers for filtering. The Parcel constructor reads fields in
 * the order writeToParcel writes them.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.Coach;
import com.dorderix.cody.model.dataStructure.abstraction.Filterable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanCategory implements Parcelable, Serializable, Filterable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("newest_plans")
    public ArrayList<Plan> newestPlans = new ArrayList<>();
    public String slug;
    public String description;
    @SerializedName("orderby")
    public int orderBy;
    @SerializedName("created_at")
    public String createdAt;
    public CoverPhoto coverPhoto;
    @SerializedName("listed_plans_count")
    public int listedPlansCount;
    @SerializedName("plan_category_url")
    public String planCategoryUrl;
    public ArrayList<PlanCategoryGroup> groups;
    @SerializedName("subcategories")
    public ArrayList<PlanCategory> subCategories;
    public ArrayList<Coach> coaches;

    public PlanCategory() {
    }

    protected PlanCategory(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // Pairs with writeTypedList, which writes Plans through Plan.CREATOR with no class names.
        // The other lists use writeList/readArrayList with a class loader instead.
        newestPlans = in.createTypedArrayList(Plan.CREATOR);
        slug = in.readString();
        description = in.readString();
        orderBy = in.readInt();
        createdAt = in.readString();
        coverPhoto = in.readParcelable(CoverPhoto.class.getClassLoader());
        listedPlansCount = in.readInt();
        planCategoryUrl = in.readString();
        // Nested PlanCategory and PlanCategoryGroup objects each parcel their own plans in turn.
        groups = in.readArrayList(PlanCategoryGroup.class.getClassLoader());
        subCategories = in.readArrayList(PlanCategory.class.getClassLoader());
        coaches = in.readArrayList(Coach.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeTypedList(newestPlans);
        dest.writeString(slug);
        dest.writeString(description);
        dest.writeInt(orderBy);
        dest.writeString(createdAt);
        dest.writeParcelable(coverPhoto, flags);
        dest.writeInt(listedPlansCount);
        dest.writeString(planCategoryUrl);
        dest.writeList(groups);
        dest.writeList(subCategories);
        dest.writeList(coaches);
    }

    public static final Creator<PlanCategory> CREATOR = new Creator<PlanCategory>() {
        @Override
        public PlanCategory createFromParcel(Parcel in) {
            return new PlanCategory(in);
        }

        @Override
        public PlanCategory[] newArray(int size) {
            return new PlanCategory[size];
        }
    };

    /**
     * Two categories are equal when their ids match, whatever their titles or slugs.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PlanCategory) {
            PlanCategory that = (PlanCategory) obj;
            return that.id == (this.id);
        }
        return false;
    }

    @Override
    public String getFilter() {
        return slug;
    }

    public void setCoverPhoto(CoverPhoto coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Adds the slug's hash to the id, so id 3 with a slug hashing to 100 gives 103. With no
        // slug, the result is just the id.
        return slug != null ? id + slug.hashCode() : id;
    }
}
