/*
 * Gson maps the JSON keys type and uuid onto these two nullable strings.
 */
package com.dorderix.cody.model.dataStructure.kotlin

import com.google.gson.annotations.SerializedName

data class Suggestion(
        @SerializedName("type")
        val type: String?,

        @SerializedName("uuid")
        val uuid: String?
)
