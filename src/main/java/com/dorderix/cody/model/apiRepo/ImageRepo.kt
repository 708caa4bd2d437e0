/*
 * Uploads a file through ImageManger as the multipart part named image, adds fixed version, os and
 * api_version strings, and passes the Single through load().
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.api.response.UploadImageResponse
import com.dorderix.cody.model.util.convertToMultiPart
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toApiRequestBody
import io.reactivex.Single
import java.io.File

class ImageRepo(private val imageManger: ImageManger) {

    /**
     * The three strings are constants, so every upload sends the same values.
     */
    fun uploadImage(image: File): Single<UploadImageResponse> =
            imageManger.uploadImage(
                image.convertToMultiPart("image"),
                "5.4.1".toApiRequestBody(),
                "android".toApiRequestBody(),
                "1.3".toApiRequestBody()
            ).load()
}
