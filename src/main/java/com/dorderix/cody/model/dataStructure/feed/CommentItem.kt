/*
 * Holds one comment as Gson parses it from JSON, and passes it between Android components as a
 * Parcelable. Gson fills the annotated fields, and fills content by its own name. createdAt is
 * derived from createdAtStr each time it is read, and the remaining fields carry display and list
 * state. The Parcel constructor and writeToParcel must keep the same field order, because a Parcel
 * is read back strictly in sequence. CREATOR sends all unparcelling through that constructor.
 */
package com.dorderix.cody.model.dataStructure.feed

import android.os.Parcel
import android.os.Parcelable
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem
import com.dorderix.cody.view.lib.MentionsText
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class CommentItem() : Parcelable {
    @SerializedName("id")
    var commentId: Int? = null
    var content: String? = null
    @SerializedName("user")
    var user: User? = null
    @SerializedName("created_at")
    var createdAtStr: String? = null
    /**
     * The getter reparses createdAtStr on every read, so the value always follows the string. The
     * pattern expects an offset such as +0000 after the seconds. With no string, the last stored
     * value is returned unchanged. A string that fails to parse sets the field to null.
     */
    var createdAt: Date? = null
        get() {
            var date: Date? = null
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                if (createdAtStr == null) return field

                date = sdf.parse(createdAtStr)
            } catch (e: ParseException) {
            }

            field = date
            return field
        }
    @SerializedName("mentions")
    var mentions: List<MentionTextItem>? = null
    var displayContentMentionsText: MentionsText? = null
    var hashtags: ArrayList<HashMap<String, String>>? = null
    var contentStatic: String? = null
    var failure: Boolean = false
    var commentPosition: Int = 0
    var selected: Boolean = false

    /**
     * Reads the fields in exactly the order writeToParcel writes them. mentions and hashtags are
     * not in the Parcel, so they stay null after unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        commentId = parcel.readValue(Int::class.java.classLoader) as? Int
        content = parcel.readString()
        user = parcel.readParcelable(User::class.java.classLoader)
        createdAtStr = parcel.readString()
        displayContentMentionsText = parcel.readParcelable(MentionsText::class.java.classLoader)
        contentStatic = parcel.readString()
        failure = parcel.readByte() != 0.toByte()
        selected = parcel.readByte() != 0.toByte()
        commentPosition = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written with writeValue so that readValue in the Parcel constructor reads it back
        dest.writeValue(commentId)
        dest.writeString(content)
        dest.writeParcelable(user, flags)
        dest.writeString(createdAtStr)
        dest.writeParcelable(displayContentMentionsText, flags)
        dest.writeString(contentStatic)
        dest.writeBoolean(failure)
        dest.writeBoolean(selected)
        dest.writeInt(commentPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentItem> {
        override fun createFromParcel(parcel: Parcel): CommentItem {
            return CommentItem(parcel)
        }

        override fun newArray(size: Int): Array<CommentItem?> {
            return arrayOfNulls(size)
        }
    }
}
