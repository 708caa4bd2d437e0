/*
 * Holds a user profile as Gson fills it from JSON. Nullable fields stay null when their key is
 * missing. It nests two pending follow requests under separate keys and derives follow status from
 * the relation object.
 */
package com.dorderix.cody.model.dataStructure.profileDS

import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.google.gson.annotations.SerializedName

class Profile {
  @SerializedName("first_name")
  var firstName: String? = null

  @SerializedName("last_name")
  var lastName: String? = null
  var username: String? = null
  var bio: String? = null

  @SerializedName("photourl")
  var photoURL: String? = null

  @SerializedName("cover_photo")
  var coverPhoto: CoverPhoto? = null
  /**
   * Nullable, so an absent value (null) is distinct from false.
   */
  var isInvalid: Boolean? = null

  @SerializedName("pending_follower_request")
  var pendingFollowRequest: PendingFollowRequest? = null

  @SerializedName("pending_reverse_follower_request")
  var pendingReverseFollowRequest: PendingFollowRequest? = null

  @SerializedName("workout_count")
  var workoutCount: Int? = null
  var location: String? = null
  var website: String? = null

  @SerializedName("follower_count")
  var followerCount: Int? = null

  @SerializedName("following_count")
  var followingCount: Int? = null

  @SerializedName("following")
  var userRelation: UserRelation? = null

  @SerializedName("profile_access")
  var isProfileAccess: Boolean? = null

  /**
   * True whenever "following" holds any object, even an empty one; a missing or null key gives
   * false.
   */
  val isFollowed: Boolean
    get() = userRelation != null
}
