/*
 * Gson target for a user search reply; the "users" list stays null when the key is missing.
 */
package com.dorderix.cody.model.api.response

import com.dorderix.cody.model.dataStructure.User
import com.google.gson.annotations.SerializedName

class SearchUsersResponse {
    @SerializedName("users")
    var users: ArrayList<User>? = null
}
