/*
 * Carries a coach's profile details and lets them pass between Android components as a Parcelable,
 * with Gson mapping the snake_case JSON keys to the properties. writeToParcel and
 * CREATOR.createFromParcel must handle the five fields in the same order, because a parcel is read
 * back by position.
 */
package com.dorderix.cody.model.dataStructure

import android.os.Parcel
import android.os.Parcelable
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.google.gson.annotations.SerializedName

data class CoachInfo(
        var bio: String? = null,

        @field:SerializedName("cover_photo")
        var coverPhoto: CoverPhoto? = null,

        @field:SerializedName("tag_line")
        var tagLine: String? = null,

        @JvmField
        var slug: String? = null,

        @field:SerializedName("coach_rank")
        var coachRank: Double = 0.toDouble()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes bio, cover photo, tag line, slug and rank in this exact order, so adding or
     * reordering a field here needs the matching change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bio)
        dest.writeParcelable(coverPhoto, flags)
        dest.writeString(tagLine)
        dest.writeString(slug)
        dest.writeDouble(coachRank)
    }

    companion object CREATOR : Parcelable.Creator<CoachInfo> {
        override fun createFromParcel(parcel: Parcel): CoachInfo {
            return CoachInfo(
                parcel.readString(),
                parcel.readParcelable<CoverPhoto>(CoachInfo::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<CoachInfo?> {
            return arrayOfNulls(size)
        }
    }
}
