/*
 * Models a favorited plan entry that Gson maps from JSON and that Android passes between
 * components as a Parcelable. The sort keys that SortingBase requires come from the wrapped
 * PlanEntry. Equality and hashing use that entry's entryId, and favorites still at the default id
 * of -1 count as equal to each other.
 */
package com.dorderix.cody.model.dataStructure.training

import android.os.Parcel
import android.os.Parcelable
import com.dorderix.cody.model.dataStructure.abstraction.SortingBase
import com.google.gson.annotations.SerializedName

class FavoritePlanEntry : SortingBase, Parcelable {

    @SerializedName("id")
    var favoriteId: Int = -1

    @SerializedName("orderby")
    var orderBy: Int = 0

    @SerializedName("plan_entry")
    var favoritePlanEntry: PlanEntry? = null

    /**
     * Empty when there is no plan entry, or when the entry has no favorite.
     */
    override val createdAt: String get() = favoritePlanEntry?.favorite?.createdAtStr ?: ""
    override val name: String get() = favoritePlanEntry?.title ?: ""
    override val lastViewedAt: String get() = ""

    constructor()

    /**
     * Reads the fields in the same order writeToParcel writes them: favoriteId, orderBy, then the
     * entry. Changing one order without the other corrupts unparcelling.
     */
    protected constructor(input: Parcel) {
        favoriteId = input.readInt()
        orderBy = input.readInt()
        favoritePlanEntry = input.readParcelable(PlanEntry::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(favoriteId)
        parcel.writeInt(orderBy)
        parcel.writeParcelable(favoritePlanEntry, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Equal when both wrap an entry with the same entryId, or when both still have favoriteId -1,
     * whatever entries they hold.
     */
    override fun equals(other: Any?): Boolean = (other is FavoritePlanEntry
            && (other.favoritePlanEntry != null && favoritePlanEntry != null && other.favoritePlanEntry!!.entryId == favoritePlanEntry!!.entryId
            || (favoriteId == -1 && other.favoriteId == -1)))

    override fun hashCode(): Int {
        return favoritePlanEntry?.entryId?.hashCode() ?: 0
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<FavoritePlanEntry> = object : Parcelable.Creator<FavoritePlanEntry> {
            override fun createFromParcel(input: Parcel): FavoritePlanEntry = FavoritePlanEntry(input)
            override fun newArray(size: Int): Array<FavoritePlanEntry?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun newInstance(): FavoritePlanEntry {
            val plan = FavoritePlanEntry()
            // Uses 0 instead of the default -1, so equals' both-minus-one rule does not match this
            // instance.
            plan.favoriteId = 0
            return plan
        }
    }
}
