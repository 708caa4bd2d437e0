/*
 * Gson maps JSON keys content_type and content_id here; a missing key stays null.
 */
package com.dorderix.cody.model.dataStructure.home.billboard

import com.google.gson.annotations.SerializedName

data class BillboardCtaActionData(
    @SerializedName("content_type") val contentType : String?,
    @SerializedName("content_id") val contentId : String?
)
