/*
 * Points at one piece of content by numeric id, type string and uuid, each null when absent.
 */
package com.dorderix.cody.model.dataStructure.home.sih

import com.google.gson.annotations.SerializedName

data class ContentRef(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    val uuid: String? = null,
)
