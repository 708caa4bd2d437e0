/*
 * Describes one tagged span in a text: the user it refers to, its text and its range. Items can be
 * sorted by position and turned into a request fragment. Only textType goes into a Parcel, so
 * every other property is null after a round trip.
 */
package com.dorderix.cody.model.dataStructure.feed.mentions

import android.os.Parcel
import android.os.Parcelable
import com.dorderix.cody.model.dataStructure.User
import com.google.gson.annotations.SerializedName

class MentionTextItem(val textType: Int):Comparable<MentionTextItem>, Parcelable{

    val type: Int = textType

    @SerializedName("user")
    var user: User? = null

    var mentionText: String? = null

    var range: Range? = null

    @SerializedName("reference_id")
    var order: Int? = null

    var nameFormat: Boolean? = null   // true: solo nombre; false: nombre y apellido

    var formatedName: String? = null
    get() {
       // Rebuilt from user only when nameFormat is set: true gives the name alone, and false gives
       // the name, a space and lastName. When nameFormat is null, the last assigned value is
       // returned. user must be non-null once nameFormat is set.
       if(this.nameFormat != null) {
           var name: String?
           if (nameFormat!!) {
               name = user!!.name
           }
           else {

               name = user!!.name + " " + user!!.lastName
           }
           field = name
       }
        return field
    }

    override fun compareTo(another: MentionTextItem): Int {

        // Sorts by range start, and the other item's missing range counts as 0. For locations 5
        // and 2 the result is 3.
        return range!!.location - (another.range?.location ?: 0)

    }

    fun toParameterString(): String {
        var text = "{"
        // For userID 7 and order 3 this builds {"user_id": 7, "reference_id": 3}.
        text += "\"user_id\": ${user!!.userID}, \"reference_id\": ${this.order}}"

        return text
    }

    companion object {
        const val MENTIONS = 0
        const val HASH_TAG = 1
        const val LINK = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<MentionTextItem> {
            override fun createFromParcel(parcel: Parcel): MentionTextItem {
                return MentionTextItem(parcel.readInt())
            }

            override fun newArray(size: Int): Array<MentionTextItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textType)
    }
}
