/*
 * Declares the suspend Retrofit endpoints for coaches, plans, plan entries, user privacy, music
 * credentials and events, surveys, video time events and playlists. Retrofit generates the
 * implementation. Methods that return Response<...> let the caller check the status code. The
 * others return the parsed body directly, so a non-2xx status reaches the caller as an exception.
 * Each @QueryMap entry becomes one query parameter on the request URL.
 */
package com.dorderix.cody.model.networking

import com.dorderix.cody.model.apiRepo.UpdateUserProfileResponse
import com.dorderix.cody.model.dataStructure.StartSurveyBody
import com.dorderix.cody.model.dataStructure.StartSurveyResponse
import com.dorderix.cody.model.dataStructure.SurveyProgressResponse
import com.dorderix.cody.model.dataStructure.feedfm.FeedFmCredentials
import com.dorderix.cody.model.dataStructure.feedfm.FeedFmEventsItem
import com.dorderix.cody.model.dataStructure.kotlin.VideoEvent
import com.dorderix.cody.model.dataStructure.kotlin.VideoTrackingEvents
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.CoachesResponse
import com.dorderix.cody.model.responses.PlaylistsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AloApi {
    @GET("api/v1/coaches")
    suspend fun getCoaches(@QueryMap params: HashMap<String, Any>): CoachesResponse

    /**
     * The parameter named categoryId fills the {id} segment of the coach path.
     */
    @GET("api/v1/coach/{id}")
    suspend fun getCoach(
        @Path("id") categoryId: String,
        @QueryMap params: HashMap<String, Any>
    ): CoachResponse



    @GET("api/v1/plans")
    suspend fun getSeriesWithParams(
        @QueryMap params: HashMap<String, Any>
    ): Response<List<Plan>>

    @GET("api/v1/plans/{id}")
    suspend fun getPlan(@Path("id") planId: Int): Plan

    /**
     * Each element of a list becomes its own repeated parameter, for example
     * styles[]=a&styles[]=b. A null list adds nothing to the URL.
     */
    @GET("api/v2/plan_entries")
    suspend fun getClasses(
        @QueryMap params: HashMap<String, Any>,
        @Query("styles[]") styles: List<String>?,
        @Query("instructors[]") instructors: List<String>?,
        @Query("difficulties[]") difficulties: List<String>?,
        @Query("intensities[]") intensities: List<String>?
    ): Response<List<PlanEntry>>

    @GET("api/v2/plan_entries/{id}")
    suspend fun getClass(
        @Path("id") id: Int
    ): PlanEntry

    /**
     * The privacy flag goes in the query string as user[private_profile]=true or false, and the
     * PUT has no body.
     */
    @PUT("api/v1/users/{userId}")
    suspend fun requestUpdateUserPrivacy(
        @Path("userId") userId: String,
        @Query("user[private_profile]") isPrivate: Boolean
    ): UpdateUserProfileResponse

    @GET("api/v2/music/token")
    suspend fun getCredentials(): FeedFmCredentials

    @GET("api/v2/videos/{id}/music")
    suspend fun getMusicEvents(
        @Path("id") videoId: Int
    ): ArrayList<FeedFmEventsItem>


    @GET("api/v2/surveys/progress")
    suspend fun getSurveyProgress(@Query("type") type: String): SurveyProgressResponse

    @POST("api/v2/surveys/start")
    suspend fun startSurvey(
        @Body startSurveyBody: StartSurveyBody
    ): StartSurveyResponse

    /**
     * version has a default but comes before the body, so a caller who wants the default must pass
     * videoEvent by name.
     */
    @POST("api/v2/video_events/time_update/android")
    suspend fun sendVideoEvent(
        @Query("version") version: Int = 1,
        @Body videoEvent: VideoEvent
    ): Response<Any>

    @GET("api/v2/playlists")
    suspend fun listFeaturedPlaylistsPagination(
        @QueryMap prams: HashMap<String, Any?>
    ): PlaylistsResponse

    @GET("api/v2/video_events/time_updates")
    suspend fun getVideoTrackingEvents(
        @QueryMap map: Map<String, String>
    ): VideoTrackingEvents

    /**
     * Uses the same path as getClasses, but returns the list body directly and takes only
     * Int-valued parameters.
     */
    @GET("api/v2/plan_entries")
    suspend fun getPlanEntries(@QueryMap params: Map<String, Int>): List<PlanEntry>
}
