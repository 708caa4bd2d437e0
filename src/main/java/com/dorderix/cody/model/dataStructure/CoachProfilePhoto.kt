/*
 * Wraps a coach's photo URL and a nested NormalProfileUrl, and supports both Parcelable and Java
 * Serializable transport. The parcel path writes and reads url first, then the nested Parcelable.
 */
package com.dorderix.cody.model.dataStructure

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CoachProfilePhoto(
        @JvmField
        var url: String? = null,
        var normal: NormalProfileUrl? = null
): Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeParcelable(normal, flags)
    }

    companion object CREATOR : Parcelable.Creator<CoachProfilePhoto> {

        /**
         * Pins the version of the serialized form, so Java deserialization keeps accepting stored
         * instances as long as the class stays compatible.
         */
        const val serialVersionUID = 1L

        override fun createFromParcel(parcel: Parcel): CoachProfilePhoto {
            return CoachProfilePhoto(
                parcel.readString(),
                parcel.readParcelable<NormalProfileUrl>(CoachProfilePhoto::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<CoachProfilePhoto?> {
            return arrayOfNulls(size)
        }
    }
}
