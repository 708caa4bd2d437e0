/*
 * Image fields decoded by Gson; alt_text maps to altText, and each may be null.
 */
package com.dorderix.cody.model.dataStructure.home.billboard

import com.google.gson.annotations.SerializedName

data class BillboardItemImage(
    @SerializedName("alt_text") val altText : String?,
    val default : String?,
    val small : String?
)
