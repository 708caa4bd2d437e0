/*
 * Models a coach profile that Gson fills from snake_case JSON keys via SerializedName and that
 * Android can pass around as a Parcelable. createFromParcel must read fields in exactly the order
 * writeToParcel writes them. The nullable profile photo and plan list are each preceded by a 0/1
 * presence marker, and the plans also by a count. Cover photo and user rely on writeParcelable's
 * own null handling. Through Filterable, the class exposes slug as its filter key and the user's
 * name as its title.
 */
package com.dorderix.cody.model.dataStructure

import android.os.Parcel
import android.os.Parcelable

import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.dorderix.cody.model.dataStructure.training.Plan
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class Coach(
        val id: Int,
        @JvmField val slug:String?=null,
        @JvmField @SerializedName("bio") var bio:String? =null,
        @SerializedName("profile_photo") var profilePhoto: CoachProfilePhoto?=null,
        @JvmField @SerializedName("cover_photo") var coverPhoto: CoverPhoto?=null,
        @SerializedName("tag_line") var tagLine:String? =null,
        @JvmField @SerializedName("created_at") var createdAtString:String?=null,
        @JvmField @SerializedName("coach_rank") var coachRank: Double =0.0,
        @SerializedName("listed_plans_count") var plansCount: Double =0.0,
        @JvmField var plans: ArrayList<Plan>?=null,
        var website:String? =null,
        @JvmField var user: User?=null) :Parcelable, Serializable, Filterable {
        companion object {
                /**
                 * This is a fixed version id for Java serialization; changing it makes earlier
                 * serialized instances fail to read.
                 */
                const val serialVersionUID=1L
                @JvmField val CREATOR: Parcelable.Creator<Coach> = Creator()
        }
        class Creator : Parcelable.Creator<Coach> {
                override fun createFromParcel(parcel: Parcel):Coach =
                        Coach(parcel.readInt(),
                                parcel.readString(),
                                parcel.readString(),
                                if(parcel.readInt()==0) null else CoachProfilePhoto.CREATOR.createFromParcel(parcel),
                                parcel.readParcelable(Coach::class.java.classLoader),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readDouble(),
                                parcel.readDouble(),
                                if (parcel.readInt()==0) null else parcel.readInt().let { size ->
                                        ArrayList<Plan?>(size).also { list ->
                                                repeat(size){ list.add(parcel.readParcelable(Coach::class.java.classLoader)) }
                                        } as ArrayList<Plan>
                                },
                                parcel.readString(),
                                parcel.readParcelable<User>(Coach::class.java.classLoader))
                override fun newArray(size: Int): Array<Coach?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int =0
        /**
         * The filter key falls back to an empty string when slug is null.
         */
        override val filter: String get() =slug?:""
        override val title: String get() {
                // When user is null, both parts print as null, so the title becomes "null null".
                return "${user?.name} ${user?.lastName}"
        }
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
                out.writeString(slug)
                out.writeString(bio)
                if (profilePhoto==null) out.writeInt(0) else {
                        out.writeInt(1)
                        profilePhoto!!.writeToParcel(out,flags)
                }
                out.writeParcelable(coverPhoto, flags)
                out.writeString(tagLine)
                out.writeString(createdAtString)
                out.writeDouble(coachRank)
                out.writeDouble(plansCount)
                if(plans==null) out.writeInt(0) else {
                        out.writeInt(1)
                        // plans is known to be non-null in this branch, so the count is its real
                        // size, which the reader uses to know how many entries follow.
                        out.writeInt(plans?.size?:0)
                        plans?.forEach { out.writeParcelable(it, flags) }
                }
                out.writeString(website)
                out.writeParcelable(user,flags)
        }
}
