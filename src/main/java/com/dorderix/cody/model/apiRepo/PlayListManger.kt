/*
 * Declares the Retrofit endpoints for playlists: listing followed playlists, fetching one playlist
 * or its plan entries, and following or unfollowing a playlist through its followers path by
 * string id.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.responses.SinglePlaylistResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PlayListManger {
    @GET("api/v1/playlists/following")
    fun requestPlaylist(): Single<PlaylistsResponse>

    @GET("api/v1/playlists/{id}/entries")
    fun requestPlaylistPlanEntries(
        @Path("id") id: String,
        @QueryMap prams: HashMap<String, Any?>
    ): Single<PlanEntriesResponse>

    @DELETE("api/v1/playlists/{id}/followers")
    fun unFollowPlaylist(@Path("id") id: String): Single<Response<DeleteResponse>>

    @GET("api/v1/playlists/{id}")
    fun requestSinglePlaylist(@Path("id") id: String): Single<SinglePlaylistResponse>

    /**
     * Follow posts to the same followers path that unfollow deletes. Both return a
     * Response-wrapped DeleteResponse, so a failed status reaches the caller as a value.
     */
    @POST("api/v1/playlists/{id}/followers")
    fun followPlaylist(@Path("id") id: String): Single<Response<DeleteResponse>>

}
