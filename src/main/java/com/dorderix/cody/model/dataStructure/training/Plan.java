/*
 * Plan holds a training plan's JSON data, mapped by Gson through the SerializedName keys, and
 * moves it between Android components as a Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a Parcel is read back strictly in sequence.
 * Null dates become -1 and a null coach list is marked by a flag byte. Through
 * NewAccessedItemBase, the getters at the end expose a name, subscription timestamps, a coach line
 * and the cover image URL.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.abstraction.NewAccessedItemBase;
import com.dorderix.cody.model.dataStructure.abstraction.SortingBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Plan extends SortingBase implements Parcelable, Serializable, NewAccessedItemBase {
    private final static long serialVersionUID = 1L;
    @SerializedName("id")
    public int planId = -1;
    @SerializedName("excluded_from_membership")
    public boolean excludedFromMembership;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("created_at")
    public String createdAtStr;
    /**
     * Holds no JSON key of its own; it travels in the parcel as epoch milliseconds, beside the
     * string form in createdAtStr.
     */
    public Date createdAt;
    @SerializedName("cover_photo")
    public CoverPhoto coverImage;
    public BannerPhotoMobile bannerPhotoMobile;
    @SerializedName("user")
    public User user;
    @SerializedName("subscribed")
    public PlanSubscription subscription;
    @SerializedName("new?")
    public boolean isNew;
    public Video introVideo;
    public PlanCategory category;
    public String slug;
    @SerializedName("plan_entries")
    public List<PlanEntry> planEntries;
    @SerializedName("listed")
    public boolean listed;
    @SerializedName("sale_end_date")
    public String saleEndDate;
    @SerializedName("price_in_cents")
    public int priceValue;
    @SerializedName("videos_title")
    public String videoTitle;
    public Price price;
    @SerializedName("apple_product_id")
    public String iap_id;
    @SerializedName("list_price_in_cents")
    public int listPriceValue;
    public Price listPrice;
    @SerializedName("discounted?")
    public boolean discounted;
    @SerializedName("subscription_count")
    public int subscriptionsCount;
    @SerializedName("workout_count")
    public int workoutsCount;
    @SerializedName("coaches")
    public List<User> coaches;
    @SerializedName("workout_count_override")
    public int workoutsCountOverride;
    @SerializedName("latest_entry_at")
    public String latestEntryAtStr;
    public Date latestEntryAt;
    @SerializedName("best_seller?")
    public boolean bestSeller;
    @SerializedName("actable_id")
    public int actableId;
    @SerializedName("actable_type")
    public String actableType;
    @SerializedName("release_date")
    public String releaseDate;
    @SerializedName("total_duration_in_ms")
    public int totalDurationInMs;
    @SerializedName("difficulty_level")
    public String difficultyLevel;
    @SerializedName("intensity_level")
    public int intensityLevel;
    @SerializedName("context_tags")
    public PlanContextTag contextTags;
    @SerializedName("primary_category")
    public PrimaryCategory primaryCategory;
    @SerializedName("subcategory")
    public PrimaryCategory subCategory;
    @SerializedName("member_count")
    public int memberCount;
    @SerializedName("difficulty_min")
    public int difficultyMin;
    @SerializedName("difficulty_max")
    public int difficultyMax;
    /**
     * Without an annotation, Gson matches this field to a JSON key of the same name.
     */
    public double score;

    public Plan() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only shifts every later read onto the wrong value.
     */
    protected Plan(Parcel in) {
        planId = in.readInt();
        title = in.readString();
        description = in.readString();
        createdAtStr = in.readString();
        long tmpCreatedAt = in.readLong();
        // -1 is the marker writeToParcel stores for a null date, so it is turned back into null
        // rather than a Date.
        createdAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
        coverImage = in.readParcelable(CoverPhoto.class.getClassLoader());
        bannerPhotoMobile = in.readParcelable(BannerPhotoMobile.class.getClassLoader());
        iap_id = in.readString();
        user = in.readParcelable(User.class.getClassLoader());

        // The flag byte tells a null list (0) from a present one (1), so an empty coach list comes
        // back as an empty list and not as null.
        if (in.readByte() == 1) {
            coaches = new ArrayList<>();
            in.readList(coaches, User.class.getClassLoader());
        } else {
            coaches = null;
        }
        subscriptionsCount = in.readInt();
        workoutsCount = in.readInt();
        workoutsCountOverride = in.readInt();
        subscription = in.readParcelable(PlanSubscription.class.getClassLoader());
        latestEntryAtStr = in.readString();
        long tmpLatestEntryAt = in.readLong();
        latestEntryAt = tmpLatestEntryAt != -1 ? new Date(tmpLatestEntryAt) : null;
        priceValue = in.readInt();
        price = in.readParcelable(Price.class.getClassLoader());
        introVideo = in.readParcelable(Video.class.getClassLoader());
        category = in.readParcelable(CoverPhoto.class.getClassLoader());
        // One length-1 buffer is reused for every boolean, because each writeBooleanArray call
        // writes an array of exactly one element, and the lengths must match for the read to
        // succeed.
        boolean[] boolCreator = new boolean[1];
        in.readBooleanArray(boolCreator);
        discounted = boolCreator[0];
        in.readBooleanArray(boolCreator);
        isNew = boolCreator[0];
        in.readBooleanArray(boolCreator);
        bestSeller = boolCreator[0];
        actableId = in.readInt();
        actableType = in.readString();
        releaseDate = in.readString();
        in.readBooleanArray(boolCreator);
        excludedFromMembership = boolCreator[0];
        totalDurationInMs = in.readInt();
        difficultyLevel = in.readString();
        intensityLevel = in.readInt();
        slug = in.readString();
        contextTags = in.readParcelable(PlanContextTag.class.getClassLoader());
        primaryCategory = in.readParcelable(PrimaryCategory.class.getClassLoader());
        subCategory = in.readParcelable(PrimaryCategory.class.getClassLoader());
        memberCount = in.readInt();
        difficultyMin = in.readInt();
        difficultyMax = in.readInt();
        score = in.readDouble();
    }

    /**
     * Builds a plan that carries only its subscription; planId stays at the field default of -1.
     */
    public Plan(PlanSubscription subscription) {
        this.subscription = subscription;
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    /**
     * Compares id, intro video, subscription and user, with null-safe checks on the objects.
     * Because hashCode uses only planId, equal plans always get equal hash codes.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Plan)) return false;
        Plan that = (Plan) obj;
        return this.planId == that.planId && Objects.equals(introVideo, that.introVideo) && Objects.equals(subscription, that.subscription) && Objects.equals(user, that.user);
    }

    public int hashCode() {
        return Objects.hash(planId);
    }

    /**
     * Gives the same result as the no-argument constructor, with the -1 id set explicitly.
     */
    public static Plan newInstance() {
        Plan item = new Plan();
        item.planId = -1;
        return item;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAtStr() {
        return createdAtStr;
    }

    public void setCreatedAtStr(String createdAtStr) {
        this.createdAtStr = createdAtStr;
    }

    public CoverPhoto getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(CoverPhoto coverImage) {
        this.coverImage = coverImage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PlanSubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(PlanSubscription subscription) {
        this.subscription = subscription;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getSlug() {
        return slug;
    }

    public Plan(int planId) {
        this.planId = planId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(planId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(createdAtStr);
        // A null date is stored as -1, the marker the Parcel constructor maps back to null.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeParcelable(coverImage, flags);
        dest.writeParcelable(bannerPhotoMobile, flags);
        dest.writeString(iap_id);
        dest.writeParcelable(user, flags);

        // Writes a 0/1 flag before the list so the reader can restore null and non-null coach
        // lists apart.
        if (coaches == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(coaches);
        }
        dest.writeInt(subscriptionsCount);
        dest.writeInt(workoutsCount);
        dest.writeInt(workoutsCountOverride);
        dest.writeParcelable(subscription, flags);
        dest.writeString(latestEntryAtStr);
        dest.writeLong(latestEntryAt != null ? latestEntryAt.getTime() : -1);
        dest.writeInt(priceValue);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(introVideo, flags);
        dest.writeParcelable(category, flags);
        // Each boolean goes out as a one-element array to match the reader's reused length-1
        // buffer.
        dest.writeBooleanArray(new boolean[]{discounted});
        dest.writeBooleanArray(new boolean[]{isNew});
        dest.writeBooleanArray(new boolean[]{bestSeller});
        dest.writeInt(actableId);
        dest.writeString(actableType);
        dest.writeString(releaseDate);
        dest.writeBooleanArray(new boolean[]{excludedFromMembership});
        dest.writeInt(totalDurationInMs);
        dest.writeString(difficultyLevel);
        dest.writeInt(intensityLevel);
        dest.writeString(slug);
        dest.writeParcelable(contextTags, flags);
        dest.writeParcelable(primaryCategory, flags);
        dest.writeParcelable(subCategory, flags);
        dest.writeInt(memberCount);
        dest.writeInt(difficultyMin);
        dest.writeInt(difficultyMax);
        dest.writeDouble(score);
    }

    public void setCoverPhoto(CoverPhoto coverPhoto) {
        this.coverImage = coverPhoto;
    }

    public void setBannerPhotoMobile(BannerPhotoMobile bannerPhotoMobile) {
        this.bannerPhotoMobile = bannerPhotoMobile;
    }


    // NewAccessedItemBase implementation

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getCreatedAt() {
        // The time comes from the user's subscription, not from the plan's own createdAtStr, and
        // is an empty string when there is no subscription.
        return subscription != null ? subscription.createdAtStr : "";
    }

    @Override
    public String getLastViewedAt() {
        // Gives an empty string when the plan has no subscription.
        return subscription != null ? subscription.lastViewedAtStr : "";
    }

    @Override
    public String getDetail() {
        // Uses only the first coach: for coaches [Ana Ruiz, Ben Lee] the result is "Ana Ruiz". It
        // returns null when the list is null or empty.
        if (coaches != null && coaches.size() > 0) {
            User user = coaches.get(0);
            return user.getName() + " " + user.getLastName();
        }
        return null;
    }

    @Override
    public String getImageUrl() {
        // Requires coverImage to be set; a plan without a cover photo throws NullPointerException
        // here.
        return coverImage.url;
    }

}
