/*
 * Retrofit endpoints for reading a user's profile and updating its fields, privacy flag and unit
 * setting; each returns an RxJava Single and sends its values in the path or query string.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.User
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

interface UserProfileManger {

    //GET
    @GET("api/v1/users/{userId}/edit")
    fun requestUserProfile(@Path("userId") userId: String): Single<User>

    //PUT
    @PUT("api/v1/users/{userId}")
    fun requestUpdateUserPrivacy(
        @Path("userId") userId: String,
        @Query("user[private_profile]") isPrivate: Boolean
    ): Single<UpdateUserProfileResponse>

    /**
     * True selects metric units; the raw Response is returned, so a non-2xx status still arrives
     * as a success.
     */
    @POST("api/v1/settings/units")
    fun setUserUnit(@Query("user[metric_units]") metricType: Boolean): Single<Response<DeleteResponse>>

    /**
     * Each map entry becomes its own query parameter, for example user[first_name].
     */
    @PUT("api/v1/users/{userID}")
    fun updateUserProfile(
        @Path("userID") userId: String,
        @QueryMap hashMap: HashMap<String, Any>
    ): Single<UserResponse>
}
