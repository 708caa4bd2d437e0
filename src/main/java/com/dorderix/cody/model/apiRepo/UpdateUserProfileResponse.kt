package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.User
import com.google.gson.annotations.SerializedName

/**
 * Reply to a profile privacy change: the updated user.
 */
class UpdateUserProfileResponse {
    @SerializedName("user")
    var user: User? = null
}
