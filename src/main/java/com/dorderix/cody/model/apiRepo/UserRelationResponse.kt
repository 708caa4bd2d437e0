/*
 * Gson model of a relationship reply; id and createdAt are readable from outside but written only
 * by Gson reflection or this class.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.google.gson.annotations.SerializedName

class UserRelationResponse {

    @SerializedName("relationship")
    var userRelation: UserRelation? = null
    var id: Int? = null
        private set
    @SerializedName("created_at")
    var createdAt: String? = null
        private set

}
