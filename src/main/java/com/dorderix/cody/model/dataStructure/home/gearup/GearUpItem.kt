/*
 * Holds one gear tile as read by Gson; every field is nullable, so a key missing from the JSON
 * leaves it null.
 */
package com.dorderix.cody.model.dataStructure.home.gearup

import com.google.gson.annotations.SerializedName

data class GearUpItem(
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("alt_text")
    val altText: String?,
    val cta: String?,
    val order: Int?,
    val title: String?,
    val url: String?,
    @SerializedName("analytics_id")
    val analyticsId: String?
)
