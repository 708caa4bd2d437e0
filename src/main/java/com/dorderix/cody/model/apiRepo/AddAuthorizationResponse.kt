/*
 * Gson holder for one authorization: its id, provider and expiry text.
 */
package com.dorderix.cody.model.apiRepo

import com.google.gson.annotations.SerializedName

/**
 * Reply to linking a social account: the new authorization.
 */
class AddAuthorizationResponse {
    /**
     * Gson fills this from "auth" or, if that key is absent, "authorization".
     */
    @SerializedName("auth", alternate = ["authorization"])
    var auth: Auth? = null

    class Auth {
        @SerializedName("id")
        var id: Int? = null

        @SerializedName("provider")
        var provider: String? = null

        @SerializedName("token_expiration")
        var token_expiration: String? = null
    }
}
