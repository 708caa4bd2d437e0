/*
 * Wraps one nullable image URL; a Parcel carries just that string, written by writeToParcel and
 * read back by createFromParcel.
 */
package com.dorderix.cody.model.dataStructure.training

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One size (small or normal) of a cover photo.
 */
data class CustomCoverPhoto(
        @JvmField
        var url: String? = null
): Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<CustomCoverPhoto> {

        const val serialVersionUID = 1L

        /**
         * Any field added later must be written and read in the same order, or parcelled copies
         * come back shifted.
         */
        override fun createFromParcel(parcel: Parcel): CustomCoverPhoto {
            return CustomCoverPhoto(parcel.readString())
        }

        override fun newArray(size: Int): Array<CustomCoverPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
