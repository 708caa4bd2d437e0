/*
 * Holds a price text and an integer value and parcels both, text first.
 */
package com.dorderix.cody.model.dataStructure.training

import android.os.Parcel
import android.os.Parcelable

/**
 * A plan's price: the display text (e.g. "$9.99") and the value in cents.
 */
class Price(val text: String?, val value: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            // Kotlin evaluates arguments left to right, so readString runs before readInt,
            // matching the order writeToParcel writes.
            return Price(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
