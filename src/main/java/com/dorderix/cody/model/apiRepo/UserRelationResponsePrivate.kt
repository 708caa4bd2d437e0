package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.profileDS.PendingFollowRequest
import com.google.gson.annotations.SerializedName

/**
 * Model class to hold the model that contains partial information which defines the relation between two user (Follower | Following)
 */

class UserRelationResponsePrivate {

    /**
     * Filled from the JSON key "follower_request"; stays null when the response has no such field.
     */
    @SerializedName("follower_request")
    var followRequest : PendingFollowRequest?= null
}
