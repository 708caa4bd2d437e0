/*
 * Holds a follow request as Gson maps it from JSON, with follower and followed ids, status and
 * timestamps.
 */
package com.dorderix.cody.model.dataStructure.profileDS

import com.google.gson.annotations.SerializedName

class PendingFollowRequest {
  /**
   * Stays 0 when the JSON has no id.
   */
  @SerializedName("id")
  var requestId: Int = 0
  var status: String? = null

  @SerializedName("follower_id")
  var followerId: Int = 0

  @SerializedName("followed_id")
  var followedId: Int = 0

  @SerializedName("created_at")
  var createdAt: String? = null

  @SerializedName("updated_at")
  var updatedAt: String? = null
}
