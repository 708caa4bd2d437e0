/*
 * Declares Retrofit endpoints for user profiles, stats, the mention list and public or private
 * follow relationships. Each method returns an RxJava Single, so the HTTP request only happens
 * when something subscribes to it.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.profileDS.Profile
import com.dorderix.cody.model.dataStructure.profileDS.StatsResponse

import io.reactivex.Single

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ProfileManger {

    @GET("api/v1/users/{userId}.json")
    fun requestProfileData(@Path("userId") userId: String?): Single<Profile>

    /**
     * The two ids fill the path, and each entry in prams is added to the URL as a query parameter.
     */
    @GET("api/v1/users/{userId}/stats/{activityId}/calendar.json")
    fun requestCalendarData(
        @Path("userId") userId: String?,
        @Path("activityId") activityId: String?,
        @QueryMap prams: HashMap<String, Any?>?
    ): Single<CalendarResponse>

    @GET("api/v1/users/{userId}/stats.json")
    fun requestStatsData(@Path("userId") userId: String?): Single<StatsResponse>

    @GET("api/v1/mention_list")
    fun requestMentionList(): Single<MentionListResponse>

    @POST("api/v2/users/{username}/follow")
    fun requestFollow(@Path("username") username: String?): Single<UserRelationResponse>

    /**
     * Unfollowing takes the numeric relationship id, not the username used by requestFollow. The
     * Response wrapper gives callers the HTTP status code as well as the body.
     */
    @DELETE("api/v1/relationships/{userRelation}")
    fun requestUnfollow(@Path("userRelation") userRelation: Int): Single<Response<DeleteResponse>>


    /**
     * Both user ids are sent as bracketed query parameters rather than in a request body.
     */
    @POST("api/v1/follower_requests")
    fun requestPrivateFollow(
        @Query("follower_request[follower_id]") userId: String,
        @Query("follower_request[followed_id]") otherUserId: String
    ): Single<UserRelationResponsePrivate>


    @DELETE("api/v1/follower_requests/{requestId}")
    fun requestPrivateDelete(@Path("requestId") userRelation: Int): Single<Response<DeleteResponse>>


    /**
     * Changes the follower request named by requestId, using the fields given in prams.
     */
    @PUT("api/v1/follower_requests/{requestId}")
    fun updatePrivateFollow(
        @Path("requestId") requestId: Int, @QueryMap prams: HashMap<String, Any?>?
    ): Single<UserRelationResponsePrivate>
}
