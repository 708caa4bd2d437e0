/*
 * Holds one image URL and passes it between Android components as a Parcel, with Java
 * serialization as a second way to carry the same object.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BannerPhoto implements Parcelable, Serializable {


  public String url;

  /**
   * Reads back the single string that writeToParcel writes, so the two methods must keep the same
   * field order if fields are added.
   */
  protected BannerPhoto(Parcel in) {
    url = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<BannerPhoto> CREATOR = new Creator<BannerPhoto>() {
    @Override public BannerPhoto createFromParcel(Parcel in) {
      return new BannerPhoto(in);
    }

    @Override public BannerPhoto[] newArray(int size) {
      return new BannerPhoto[size];
    }
  };
}
