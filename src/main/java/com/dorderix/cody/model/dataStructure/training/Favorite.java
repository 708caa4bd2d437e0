/*
 * A favourite record from JSON: its own id, a user id, a plan entry id, a sort position, and the
 * creation time kept as a raw string. Parcels carry the four ints and then the string, in the same
 * order in the constructor and in writeToParcel. Equality compares every field, so two records for
 * the same entry with different ids are not equal. The class has no public constructor, so
 * instances come from the Parcel constructor or from the JSON mapper.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Favorite implements Parcelable {

  @SerializedName("id") public int favoriteId;
  @SerializedName("user_id") public int planUserId;
  @SerializedName("plan_entry_id") public int planEntryId;
  /**
   * Mapped from the JSON key orderby.
   */
  @SerializedName("orderby") public int orderBy;
  @SerializedName("created_at") public String createdAtStr;

  /**
   * Reads the four ints and then the string, in the same order writeToParcel writes them.
   */
  protected Favorite(Parcel in) {
    favoriteId = in.readInt();
    planUserId = in.readInt();
    planEntryId = in.readInt();
    orderBy = in.readInt();
    createdAtStr = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(favoriteId);
    dest.writeInt(planUserId);
    dest.writeInt(planEntryId);
    dest.writeInt(orderBy);
    dest.writeString(createdAtStr);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
    @Override public Favorite createFromParcel(Parcel in) {
      return new Favorite(in);
    }

    @Override public Favorite[] newArray(int size) {
      return new Favorite[size];
    }
  };

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Favorite)) return false;
    Favorite favorite = (Favorite) o;
    return favoriteId == favorite.favoriteId
            && planUserId == favorite.planUserId
            && planEntryId == favorite.planEntryId
            && orderBy == favorite.orderBy
            && Objects.equals(createdAtStr, favorite.createdAtStr);
  }

  /**
   * Hashes the same five fields that equals compares, so equal favourites always produce equal
   * hashes.
   */
  @Override public int hashCode() {
    return Objects.hash(favoriteId, planUserId, planEntryId, orderBy, createdAtStr);
  }
}
