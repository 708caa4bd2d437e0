/*
 * Describes a training plan as the server sends it in JSON, with keys mapped through
 * SerializedName; unannotated fields such as price, category, slug and score are matched by their
 * Java names if Gson reads them. The plan also crosses components as a Parcel: the protected
 * constructor reads values in exactly the order writeToParcel writes them, so a field added to one
 * method must go in at the same position in the other. It is Serializable as well, with a fixed
 * serialVersionUID.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomPlan implements Parcelable, Serializable {

  /**
   * Pinning the version keeps Java-serialized copies readable after recompiles; change it only
   * when the stored field set becomes incompatible.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("id") public int planId;
  @SerializedName("title") public String title;
  @SerializedName("description") public String description;
  @SerializedName("created_at") public String createdAtStr;
  @SerializedName("cover_photo") public CoverPhoto coverImage;
  @SerializedName("banner_photo_mobile") public BannerPhotoMobile bannerPhotoMobile;
  /**
   * Mapped from the JSON key apple_product_id.
   */
  @SerializedName("apple_product_id") public String iap_id;
  @SerializedName("user") public User user;
  @SerializedName("coaches") public List<User> coaches;
  @SerializedName("subscription_count") public int subscriptionsCount;
  @SerializedName("workout_count") public int workoutsCount;
  @SerializedName("workout_count_override") public int workoutsCountOverride;
  @SerializedName("subscribed") public PlanSubscription subscription;
  @SerializedName("latest_entry_at") public String latestEntryAtStr;
  /**
   * Amount in cents as the JSON key says, e.g. 1999 for 19.99; the separate price object is
   * carried through the parcel alongside it.
   */
  @SerializedName("price_in_cents") public int priceValue;
  public Price price;
  @SerializedName("intro_video") public String introVideo;
  @SerializedName("intro_video_thumbnail") public String introVideoThumbnail;
  @SerializedName("intro_video_hls") public String introVideoHls;
  public PlanCategory category;
  @SerializedName("listed") public boolean listed;
  @SerializedName("list_price_in_cents") public int listPriceValue;
  /**
   * JSON keys ending in a question mark map onto these booleans; Gson matches the literal key,
   * question mark included.
   */
  @SerializedName("discounted?") public boolean discounted;
  @SerializedName("new?") public boolean isNew;
  @SerializedName("best_seller?") public boolean bestSeller;
  @SerializedName("actable_id") public int actableId;
  @SerializedName("actable_type") public String actableType;
  @SerializedName("release_date") public String releaseDate;
  @SerializedName("sale_end_date") public String saleEndDate;
  @SerializedName("videos_title") public String videoTitle;
  @SerializedName("excluded_from_membership") public boolean excludedFromMembership;
  @SerializedName("total_duration_in_ms") public int totalDurationInMs;
  @SerializedName("difficulty_level") public String difficultyLevel;
  @SerializedName("intensity_level") public int intensityLevel;
  public String slug;
  @SerializedName("plan_entries") public List<PlanEntry> planEntries;
  @SerializedName("context_tags") public PlanContextTag contextTags;
  @SerializedName("primary_category") public PrimaryCategory primaryCategory;
  // additional attributes required for internal usage only
  public Date createdAt;
  public Date latestEntryAt;
  @SerializedName("member_count") public int memberCount;
  @SerializedName("difficulty_min") public int difficultyMin;
  @SerializedName("difficulty_max") public int difficultyMax;

  /**
   * Has no JSON key; it is carried through the parcel as a double, written and read last.
   */
  public double score;

  public int getPlanId() {
    return planId;
  }

  public void setPlanId(int planId) {
    this.planId = planId;
  }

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

  public Date getCreatedAt() {
    return createdAt;
  }

  public Price getPrice() {
    return price;
  }

  public boolean isNew() {
    return isNew;
  }

  public String getSlug() {
    return slug;
  }

  /**
   * Reads fields in the exact order of writeToParcel. A mismatch shifts every later read and
   * corrupts the rest of the object, not just one field.
   */
  protected CustomPlan(Parcel in) {
    planId = in.readInt();
    title = in.readString();
    description = in.readString();
    createdAtStr = in.readString();
    // Dates travel as epoch milliseconds, with -1 standing for null; e.g. 1000 becomes a Date one
    // second after the epoch, while -1 becomes null.
    long tmpCreatedAt = in.readLong();
    createdAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
    coverImage = in.readParcelable(CoverPhoto.class.getClassLoader());
    bannerPhotoMobile = in.readParcelable(BannerPhotoMobile.class.getClassLoader());
    iap_id = in.readString();
    // User is read back through Java serialization rather than as a Parcelable, so User must be
    // Serializable.
    user = (User) in.readSerializable();
    // A leading byte of 1 marks a present list and 0 a null one, so an empty list comes back empty
    // instead of becoming null.
    if (in.readByte() == 0x01) {
      coaches = new ArrayList<User>();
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
    introVideo = in.readString();
    introVideoThumbnail = in.readString();
    introVideoHls = in.readString();
    category = in.readParcelable(CoverPhoto.class.getClassLoader());

    // Each boolean was written as its own one-element array, so this one-slot buffer is reused for
    // every such read; readBooleanArray requires the buffer length to match what was written.
    boolean[] tmpConstants = new boolean[1];
    in.readBooleanArray(tmpConstants);
    discounted = tmpConstants[0];

    in.readBooleanArray(tmpConstants);
    isNew = tmpConstants[0];

    in.readBooleanArray(tmpConstants);
    bestSeller = tmpConstants[0];

    actableId = in.readInt();
    actableType = in.readString();
    releaseDate = in.readString();

    in.readBooleanArray(tmpConstants);
    excludedFromMembership = tmpConstants[0];

    totalDurationInMs = in.readInt();
    difficultyLevel = in.readString();
    intensityLevel = in.readInt();
    slug = in.readString();
    // Both nested objects are read with their own class loaders, in the order writeToParcel writes
    // them.
    contextTags = in.readParcelable(PlanContextTag.class.getClassLoader());
    primaryCategory = in.readParcelable(PrimaryCategory.class.getClassLoader());
    memberCount = in.readInt();
    difficultyMin = in.readInt();
    difficultyMax = in.readInt();
    score = in.readDouble();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(planId);
    dest.writeString(title);
    dest.writeString(description);
    dest.writeString(createdAtStr);
    // Writes -1 for a null date, which the constructor turns back into null.
    dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
    dest.writeParcelable(coverImage, flags);
    dest.writeParcelable(bannerPhotoMobile, flags);
    dest.writeString(iap_id);
    dest.writeSerializable(user);
    // The presence byte lets the reader tell a null list from an empty one.
    if (coaches == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(coaches);
    }
    dest.writeInt(subscriptionsCount);
    dest.writeInt(workoutsCount);
    dest.writeInt(workoutsCountOverride);
    dest.writeParcelable(subscription, flags);
    dest.writeString(latestEntryAtStr);
    dest.writeLong(latestEntryAt != null ? latestEntryAt.getTime() : -1L);
    dest.writeInt(priceValue);
    dest.writeParcelable(price, flags);
    dest.writeString(introVideo);
    dest.writeString(introVideoThumbnail);
    dest.writeString(introVideoHls);
    dest.writeParcelable(category, flags);
    // Each boolean goes out as a one-element array to match the one-slot reads in the constructor.
    dest.writeBooleanArray(new boolean[] { discounted });
    dest.writeBooleanArray(new boolean[] { isNew });
    dest.writeBooleanArray(new boolean[] { bestSeller });
    dest.writeInt(actableId);
    dest.writeString(actableType);
    dest.writeString(releaseDate);
    dest.writeBooleanArray(new boolean[] { excludedFromMembership });
    dest.writeInt(totalDurationInMs);
    dest.writeString(difficultyLevel);
    dest.writeInt(intensityLevel);
    dest.writeString(slug);
    dest.writeParcelable(contextTags, flags);
    dest.writeParcelable(primaryCategory, flags);
    dest.writeInt(memberCount);
    dest.writeInt(difficultyMin);
    dest.writeInt(difficultyMax);
    // Written last, matching the final read in the constructor.
    dest.writeDouble(score);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name to rebuild plans from a Parcel; newArray allocates
   * typed arrays for parcelled lists.
   */
  public static final Creator<CustomPlan> CREATOR = new Creator<CustomPlan>() {
    @Override public CustomPlan createFromParcel(Parcel in) {
      return new CustomPlan(in);
    }

    @Override public CustomPlan[] newArray(int size) {
      return new CustomPlan[size];
    }
  };
}
