/*
 * Retrofit interface for linking and unlinking a social login provider on the server, with each
 * call returning an RxJava Single.
 */
package com.dorderix.cody.model.apiRepo

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SocialAuthManager {

    /**
     * Each map entry is sent as a query parameter.
     */
    @POST("api/v1/authorizations")
    fun addAuthorization(@QueryMap prams: HashMap<String, @JvmSuppressWildcards Any?>):
            Single<AddAuthorizationResponse>

    @DELETE("api/v1/authorizations/delete")
    fun removeAuthorization(@Query("provider") provider: String): Single<Response<DeleteResponse>>

}
