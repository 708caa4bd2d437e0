/*
 * Holds one nullable photo URL, parcelled as a single string and also Java-serializable.
 */
package com.dorderix.cody.model.dataStructure

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The "normal" size of a coach's profile photo.
 */
data class NormalProfileUrl(
        @JvmField
        var url: String? = null
): Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<NormalProfileUrl> {

        /**
         * As a const in the companion it compiles to a static field of the class, which Java
         * serialization reads; changing it makes older serialized copies unreadable.
         */
        const val serialVersionUID = 1L

        override fun createFromParcel(parcel: Parcel): NormalProfileUrl {
            return NormalProfileUrl(parcel.readString())
        }

        override fun newArray(size: Int): Array<NormalProfileUrl?> {
            return arrayOfNulls(size)
        }
    }
}
