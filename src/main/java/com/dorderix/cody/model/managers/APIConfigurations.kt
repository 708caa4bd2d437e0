/*
 * Exposes the API client id and secret as fixed strings returned by getters.
 */
package com.dorderix.cody.model.managers

object APIConfigurations {

    val clientId: String
        get() = "YOUR_CLIENT_ID"

    val clientSecret: String
        get() = "YOUR_CLIENT_SECRET"

}
