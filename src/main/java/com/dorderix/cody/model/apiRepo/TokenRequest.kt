/*
 * Request body that serializes the token under the JSON key access_token.
 */
package com.dorderix.cody.model.apiRepo

import com.google.gson.annotations.SerializedName

class TokenRequest(@SerializedName("access_token") val token: String?)
