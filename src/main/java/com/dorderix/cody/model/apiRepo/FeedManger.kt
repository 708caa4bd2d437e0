/*
 * Declares the Retrofit endpoints for reading the feed, liking and unliking, and deleting or
 * reporting workout messages, including an admin delete. Every call returns an RxJava Single and
 * takes its parameters through QueryMap, so they travel in the query string even for POST and
 * DELETE. Calls that return Response<DeleteResponse> let callers read the HTTP status.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.FeedResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FeedManger {

    @GET("api/v1/messages/{id}.json")
    fun requestFeedItem(@Path("id") messageId: Int, @QueryMap prams: HashMap<String, Any>): Single<FeedItemResponse>

    @GET
    fun requestFeed(@Url url: String, @QueryMap prams: HashMap<String, Any>): Single<FeedResponse>

    @POST("api/v1/likes")
    fun likeRequest(@QueryMap prams: HashMap<String, Any>): Single<LikeResponse>

    @DELETE("api/v1/likes/{id}")
    fun unLikeRequest(@Path("id") messageId: Int, @QueryMap prams: HashMap<String, Any>): Single<Response<DeleteResponse>>

    @DELETE("api/v1/messages/{id}.json")
    fun requestDeleteWorkout(@Path("id") messageId: Int, @QueryMap prams: HashMap<String, Any>): Single<Response<DeleteResponse>>

    @POST("api/v1/inappropriate")
    fun requestReportWorkout(@QueryMap prams: HashMap<String, Any>): Single<Response<DeleteResponse>>

    @DELETE("api/v1/admin/delete_message")
    fun requestDeleteWorkoutAdmin(@QueryMap prams: HashMap<String, Any>): Single<Response<DeleteResponse>>

}
