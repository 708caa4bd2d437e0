/*
 * Adds the "following" relation to User fields, plus the "featured_updated_at" value kept as raw,
 * unparsed text.
 */
package com.dorderix.cody.model.api.response

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.google.gson.annotations.SerializedName

class UserRelationResponse : User() {
    @SerializedName("following")
    var follow: UserRelation? = null

    @SerializedName("featured_updated_at")
    var featuredUpdatedAtStr: String? = null
}
