/*
 * Carries the image URL from an upload reply's "image_url" key, or null.
 */
package com.dorderix.cody.model.api.response

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName("image_url")
    var imageUrl: String? = null
)
