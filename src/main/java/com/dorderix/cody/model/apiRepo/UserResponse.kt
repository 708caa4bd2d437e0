package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.User
import com.google.gson.annotations.SerializedName

/**
 * Reply to a profile edit: status is "success" when the user was saved.
 */
class UserResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("user")
    var user: User? = null
}
