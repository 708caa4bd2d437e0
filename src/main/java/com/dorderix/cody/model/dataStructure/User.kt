/*
 * Holds a user profile as Gson maps it from JSON, and lets it move between Android components as a
 * Parcelable or through Java serialization. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order, because a Parcel carries no field names. createdAt is derived
 * from createdAtStr whenever it is read. updateFieldsFromUser merges non-blank text from another
 * User and then saves this one through the injected UserCache. Equality, hashing and ordering use
 * the id and name fields.
 */
package com.dorderix.cody.model.dataStructure

import android.os.Parcel
import android.os.Parcelable

import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.abstraction.SearchBase
import com.dorderix.cody.model.dataStructure.home.sih.Instructor
import com.dorderix.cody.model.dataStructure.subscription.ActiveMembershipSubscription
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.UserPlanSubscription
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects

import org.koin.java.KoinJavaComponent

/**
 * Declared open with a protected Parcel constructor, so subclasses can reuse the parcel reading,
 * but CREATOR below only ever builds plain User instances.
 */
open class User : SearchBase,Parcelable,Serializable,Comparable<User?> {
    var username: String? = null

    @SerializedName("id")
    var userID: Int = 0

    @SerializedName("first_name")
    var name: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("photourl")
    var imageURL: String? = null

    @SerializedName("metric_units")
    var isMetrics: Boolean = false

    var email: String? = null

    var gender: String? = null

    var bio: String? = null

    var website: String? = null

    var location: String? = null

    var coverImageURL: String? = null

    @SerializedName("admin")
    var isAdmin: Boolean = false

    @SerializedName("coach")
    var isCoach: Boolean = false

    @SerializedName("created_at")
    var createdAtStr: String? = null

    /**
     * The getter parses createdAtStr again on every read and stores the result in the backing
     * field. It returns null when the string is absent or cannot be parsed, so a value assigned
     * directly is replaced on the next read.
     */
    var createdAt: Date? = null
        get() {
            field = try {
                // The Z in the pattern expects a numeric offset such as +0000. A new formatter is
                // built on each call, in the device's default locale.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
                createdAtStr?.let { dateFormat.parse(it) }
            } catch (exception: ParseException) {
                null
            }

            return field
        }

    @SerializedName("private_profile")
    var isPrivate: Boolean = false

    @SerializedName("has_active_membership_subscription")
    var isSubscriber: Boolean = false

    @SerializedName("remember_token")
    var rememberToken: String? = null

    @SerializedName("coach_info")
    var coachInfo: CoachInfo? = null

    @SerializedName("active_membership_subscription")
    var activeMembershipSubscription: ActiveMembershipSubscription? = null

    @SerializedName("used_membership_trial")
    var isUsedTrial: Boolean = false

    @SerializedName("activate_subscription")
    var isActivateSubscription: Boolean = false

    @SerializedName("activate_iap_subscription")
    var isActivateIapSubscription: Boolean = false
    var authorizations: ArrayList<Authorization>? = null

    @SerializedName("profile_photo")
    var coachProfilePhoto: CoachProfilePhoto? = null
    var active: ActiveMembers? = null

    @SerializedName("new_release")
    var newRelease: Plan? = null

    @SerializedName("plan_subscriptions")
    var planSubscriptions: ArrayList<UserPlanSubscription>? = null

    var recommendations: Recommendation? = null

    @SerializedName("cover_photo")
    var coverPhoto: CoverPhoto? = null

    /**
     * Resolved lazily by Koin on first use, so a UserCache binding must exist before
     * updateFieldsFromUser runs.
     */
    private val userCache: UserCache by KoinJavaComponent.inject(UserCache::class.java)


    /**
     * Reads each value in exactly the order writeToParcel writes it. Adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    protected constructor(parcel: Parcel){
        userID = parcel.readInt()
        name = parcel.readString()
        lastName = parcel.readString()
        imageURL = parcel.readString()
        isMetrics = parcel.readByte().toInt() != 0
        email = parcel.readString()
        gender = parcel.readString()
        bio = parcel.readString()
        website = parcel.readString()
        location = parcel.readString()
        coverImageURL = parcel.readString()
        isAdmin = parcel.readByte().toInt() != 0
        isCoach = parcel.readByte().toInt() != 0
        createdAtStr = parcel.readString()
        // -1L is the marker writeToParcel writes for a missing date, and it is turned back into
        // null here.
        val tmpCreatedAt = parcel.readLong()
        createdAt = if (tmpCreatedAt != -1L) Date(tmpCreatedAt) else null
        isPrivate = parcel.readByte().toInt() != 0
        isSubscriber = parcel.readByte().toInt() != 0
        rememberToken = parcel.readString()
        coachInfo = parcel.readParcelable(CoachInfo::class.java.classLoader)
        activeMembershipSubscription = parcel.readParcelable(ActiveMembershipSubscription::class.java.classLoader)
        isUsedTrial = parcel.readByte().toInt() != 0
        isActivateSubscription = parcel.readByte().toInt() != 0
        isActivateIapSubscription = parcel.readByte().toInt() != 0
        coachProfilePhoto = parcel.readParcelable(CoachInfo::class.java.classLoader)
        active = parcel.readParcelable(ActiveMembers::class.java.classLoader)
        newRelease = parcel.readParcelable(Plan::class.java.classLoader)
        // Unchecked cast of the list that writeToParcel stores with writeList, read with the
        // UserPlanSubscription class loader.
        planSubscriptions = parcel.readArrayList(UserPlanSubscription::class.java.classLoader) as ArrayList<UserPlanSubscription>?
        recommendations = parcel.readParcelable(Plan::class.java.classLoader)
        coverPhoto = parcel.readParcelable(CoverPhoto::class.java.classLoader)
    }

    constructor() : super()

    /**
     * Copies only the name and photo fields, so userID stays 0 and every flag stays false.
     */
    constructor(instructor: Instructor) : super() {
        name = instructor.firstName
        lastName = instructor.lastName
        imageURL = instructor.url
    }

    constructor(name: String?, lastName: String?) : super() {
        this.name = name
        this.lastName = lastName
    }

    /**
     * Sets only the id. Because equals also compares names and flags, User(5) equals another user
     * with id 5 only if that user's names are null and its three flags are false.
     */
    constructor(userID: Int) {
        this.userID = userID
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userID)
        dest.writeString(name)
        dest.writeString(lastName)
        dest.writeString(imageURL)
        dest.writeByte((if (isMetrics) 1 else 0).toByte())
        dest.writeString(email)
        dest.writeString(gender)
        dest.writeString(bio)
        dest.writeString(website)
        dest.writeString(location)
        dest.writeString(coverImageURL)
        dest.writeByte((if (isAdmin) 1 else 0).toByte())
        dest.writeByte((if (isCoach) 1 else 0).toByte())
        dest.writeString(createdAtStr)
        // Writes -1L when createdAt is null so the reading constructor can restore null. Reading
        // createdAt here runs its getter, which parses createdAtStr.
        dest.writeLong(if (createdAt != null) createdAt!!.time else -1L)
        dest.writeByte((if (isPrivate) 1 else 0).toByte())
        dest.writeByte((if (isSubscriber) 1 else 0).toByte())
        dest.writeString(rememberToken)
        dest.writeParcelable(coachInfo, flags)
        dest.writeParcelable(activeMembershipSubscription, flags)
        dest.writeByte((if (isUsedTrial) 1 else 0).toByte())
        dest.writeByte((if (isActivateSubscription) 1 else 0).toByte())
        dest.writeByte((if (isActivateIapSubscription) 1 else 0).toByte())
        dest.writeParcelable(coachProfilePhoto, flags)
        dest.writeParcelable(active, flags)
        dest.writeParcelable(newRelease, flags)
        // Paired with readArrayList in the Parcel constructor. A null list is written as null and
        // read back as null.
        dest.writeList(planSubscriptions)
        dest.writeParcelable(recommendations, flags)
        dest.writeParcelable(coverPhoto, flags)
    }


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies only text fields that are non-null and non-blank. Empty or blank values from the
     * other user never erase existing data, and flags, ids and nested objects are left unchanged.
     */
    fun updateFieldsFromUser(user: User) {
        if (!user.bio.isNullOrBlank()) {
            this.bio = user.bio
        }

        if (!user.coverImageURL.isNullOrBlank()) {
            this.coverImageURL = user.coverImageURL
        }

        if (!user.createdAtStr.isNullOrBlank()) {
            this.createdAtStr = user.createdAtStr
        }

        if (!user.email.isNullOrBlank()) {
            this.email = user.email
        }

        if (!user.gender.isNullOrBlank()) {
            this.gender = user.gender
        }

        if (!user.imageURL.isNullOrBlank()) {
            this.imageURL = user.imageURL
        }

        if (!user.lastName.isNullOrBlank()) {
            this.lastName = user.lastName
        }

        if (!user.location.isNullOrBlank()) {
            this.location = user.location
        }

        if (!user.name.isNullOrBlank()) {
            this.name = user.name
        }

        if (!user.rememberToken.isNullOrBlank()) {
            this.rememberToken = user.rememberToken
        }

        if (!user.website.isNullOrBlank()) {
            this.website = user.website
        }

        // Runs after all merges, so the cache receives the combined profile.
        userCache.saveUser(this)
    }

    /**
     * Two users are equal only when the id, the three flags and both names all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        return userID == other.userID &&
                isAdmin == other.isAdmin &&
                isCoach == other.isCoach &&
                isSubscriber == other.isSubscriber &&
                name == other.name &&
                lastName == other.lastName
    }

    /**
     * Hashes a subset of the fields that equals compares, so users that are equal always produce
     * the same hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(userID, name, lastName)
    }

    /**
     * Orders by the text "name lastName id", so names decide first: "Ann Lee 3" sorts before "Bob
     * Lee 1". A null name renders as "null", and a null other yields "null null null".
     */
    override fun compareTo(other: User?): Int {
        return "$name $lastName $userID".compareTo("${other?.name} ${other?.lastName} ${other?.userID}")
    }

    /**
     * The Android Parcelable creator, which rebuilds each User through the protected Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
