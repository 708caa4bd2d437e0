/*
 * Holds one billboard entry decoded by Gson, nesting an image and a CTA action; every field is
 * nullable.
 */
package com.dorderix.cody.model.dataStructure.home.billboard

import com.google.gson.annotations.SerializedName

data class BillboardItem(
    @SerializedName("id") val uuid : String?,
    val title : String?,
    val subtitle : String?,
    val image : BillboardItemImage?,
    @SerializedName("cta_text") val ctaText : String?,
    @SerializedName("cta_subtext") val ctaSubtext : String?,
    @SerializedName("cta_action") val ctaAction : BillboardCtaAction?,
    val priority : Int?
)
