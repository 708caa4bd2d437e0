package com.dorderix.cody.model.dataStructure.home.sih

import com.google.gson.annotations.SerializedName

/**
 * The image sizes of a home tile. Built in code either positionally as
 * (normal, large, small, tiny, default) or with the named arguments largeUrl (the large image)
 * and listOf (the default image, which the list tiles show).
 */
class Thumbnails(
    normal: String? = null,
    largeUrl: String? = null,
    small: String? = null,
    tiny: String? = null,
    listOf: String? = null
) {
    @SerializedName("default")
    var default: String? = listOf
    @SerializedName("large")
    var large: String? = largeUrl
    @SerializedName("normal")
    var normal: String? = normal
    @SerializedName("small")
    var small: String? = small
    @SerializedName("tiny")
    var tiny: String? = tiny
}
