/*
 * Retrofit endpoints for downloads. Adding sends every value as a query parameter and parses the
 * reply. Deleting returns the full Response.
 */
package com.dorderix.cody.model.apiRepo

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface DownloadManger {
    @POST("api/v1/downloads")
    fun addDownload(@QueryMap prams: HashMap<String, Any>): Single<DownloadResponse>
    @DELETE("api/v1/downloads/{id}")
fun deleteDownload(@Path("id") downloadId: Int,
                   @QueryMap prams: HashMap<String, Any>): Single<Response<DeleteResponse>>
}
