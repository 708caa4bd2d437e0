/*
 * Retrofit calls for the auth server: two requests to the same token endpoint that differ only in
 * the reply type, a user-info lookup, signup and password reset, each sending a string-keyed map
 * and returning an RxJava Single.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.login.UserLogin
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface OAuthManger {

    @FormUrlEncoded
    @POST("oauth/token")
    fun requestToken(@FieldMap params: HashMap<String, Any>):
            Single<TokenRequest>

    @FormUrlEncoded
    @POST("oauth/token")
    fun requestLogin(@FieldMap params: HashMap<String, Any>):
            Single<UserLogin>

    @GET("api/v1/me.json")
    fun requestUserInfo(@QueryMap params: HashMap<String, Any>):
            Single<User>

    /**
     * Wrapped in Response so a non-2xx status arrives as a value the caller must check, as
     * OAuthRepo.createUser does.
     */
    @FormUrlEncoded
    @POST("api/v1/users")
    fun createUser(@FieldMap params: HashMap<String, Any>):
            Single<Response<Any>>

    @FormUrlEncoded
    @POST("api/v1/password_resets")
    fun resetPassword(@FieldMap params: HashMap<String, Any>):
            Single<Response<Any>>
}
