/*
 * Holds a single image URL that can travel as a Parcel or through Java serialization. The public
 * no-argument constructor leaves url null for a caller or a JSON mapper to fill.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BannerPhotoMobile implements Parcelable, Serializable {

  public String url;

  public BannerPhotoMobile() {

  }

  /**
   * Mirrors writeToParcel by reading back the one string it wrote.
   */
  public BannerPhotoMobile(Parcel in) {
    url = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<BannerPhotoMobile> CREATOR = new Creator<BannerPhotoMobile>() {
    @Override public BannerPhotoMobile createFromParcel(Parcel in) {
      return new BannerPhotoMobile(in);
    }

    @Override public BannerPhotoMobile[] newArray(int size) {
      return new BannerPhotoMobile[size];
    }
  };
}
