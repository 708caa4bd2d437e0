/*
 * Retrofit interface that declares the GET endpoints for user relations, user search, featured
 * users and message likes; each call yields one RxJava Single, which UsersRepo wraps and reshapes.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.api.response.SearchUsersResponse
import com.dorderix.cody.model.api.response.UserRelationResponse
import com.dorderix.cody.model.dataStructure.feed.FeaturedUser
import com.dorderix.cody.model.dataStructure.feed.UserRelation

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface UsersManger {

    @GET
    fun requestFollowingsInfo(@Url url: String): Single<ArrayList<UserRelationResponse>>

    @GET("api/v1/users")
    fun requestSearchUsers(@Query("search") search: String): Single<SearchUsersResponse>

    @GET("api/v1/explore/featured_users")
    fun requestFeaturedUsers(): Single<ArrayList<FeaturedUser>>

    /**
     * messageId fills the {messageId} placeholder in the path.
     */
    @GET("api/v1/messages//{messageId}/likes.json")
    fun requestLikesInfo(@Path("messageId") messageId: Int): Single<ArrayList<UserRelation>>
}
