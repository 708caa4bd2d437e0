/*
 * Retrofit interface for a multipart image upload, which sends the file part together with the
 * version, os and api_version text parts.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.api.response.UploadImageResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ImageManger {

    /**
     * profile_photo has no part name, so its name comes from the MultipartBody.Part itself.
     */
    @Multipart
    @POST("api/v2/upload/image")
    fun uploadImage(
            @Part profile_photo: MultipartBody.Part?,
            @Part("version") version: RequestBody?,
            @Part("os") os: RequestBody?,
            @Part("api_version") apiVersion: RequestBody?
    ): Single<UploadImageResponse>
}
