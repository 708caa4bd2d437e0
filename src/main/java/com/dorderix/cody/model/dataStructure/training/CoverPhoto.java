/*
 * Holds an image URL plus small and normal variants, and can be built from JSON, from an
 * SIHResponseItem, or from a Parcel. Equality and hashing cover all three fields, so two photos
 * with the same URL but different variants are unequal.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class CoverPhoto implements Parcelable, Serializable {

  @SerializedName("url") public String url;
  public CustomCoverPhoto small;
  public CustomCoverPhoto normal;

  public CoverPhoto() {

  }

  /**
   * Takes the item's default thumbnail only when thumbnails are present; otherwise url stays null.
   * The item itself must be non-null.
   */
  public CoverPhoto(SIHResponseItem item) {
    if (item.getThumbnails() != null)
      this.url = item.getThumbnails().getDefault();
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Reads url, small, then normal, the same order writeToParcel writes them; a variant written as
   * null comes back as null.
   */
  protected CoverPhoto(Parcel in) {
    url = in.readString();
    small = in.readParcelable(CustomCoverPhoto.class.getClassLoader());
    normal = in.readParcelable(CustomCoverPhoto.class.getClassLoader());
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
    dest.writeParcelable(small, flags);
    dest.writeParcelable(normal, flags);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CoverPhoto)) return false;
    CoverPhoto photo = (CoverPhoto) o;
    return Objects.equals(url, photo.url) && Objects.equals(small, photo.small) && Objects.equals(
        normal, photo.normal);
  }

  /**
   * Hashes exactly the fields equals compares, so equal photos always produce equal hashes.
   */
  @Override public int hashCode() {
    return Objects.hash(url, small, normal);
  }

  public static final Creator<CoverPhoto> CREATOR = new Creator<CoverPhoto>() {
    @Override public CoverPhoto createFromParcel(Parcel in) {
      return new CoverPhoto(in);
    }

    @Override public CoverPhoto[] newArray(int size) {
      return new CoverPhoto[size];
    }
  };
}
