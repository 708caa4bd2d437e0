/*
 * Declares Retrofit endpoints for billboard, meditations, class search, suggested categories,
 * series, playlists, mindfulness, coaches and gear tiles. Paths resolve against the Retrofit base
 * URL. Every method except getGearUpData returns an Rx Single, and some wrap the body in Response
 * so callers can read the status and headers. getGearUpData is a suspend function for coroutine
 * callers.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.home.billboard.BillboardResponse
import com.dorderix.cody.model.dataStructure.home.gearup.GearUpResponse
import com.dorderix.cody.model.dataStructure.home.sih.MindfulnessResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseWrapper
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.PlaylistsResponse

import io.reactivex.Single

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SIHManger {
    /**
     * version=1 is fixed in the path, so every billboard call sends it.
     */
    @GET("api/v2/billboard/active?version=1")
    fun loadBillboard():Single<BillboardResponse>
    @GET("api/v2/daily_meditations")
    fun loadDailyMeditations():Single<Response<ClassFinderResponse>>
    @GET("api/v2/plan_entries")
    fun loadClasses(@QueryMap params: HashMap<String,Any>, @Query("styles[]")styles: Array<String>?):Single<Response<ClassFinderResponse>>
    @GET("api/v2/suggest/created/categories")
    fun loadCategoriesCreated():Single<List<SIHCategory>>
    @GET("api/v2/suggest/created/categories/{category_id}")
    fun showCategoryCreated(@Path("category_id") categoryId: String,
                            @Query("thumbnails") thumbnails: String):Single<SIHResponseWrapper>
    @GET("api/v2/newest_plans.json")
    fun loadNewSeries():Single<SIHResponseWrapper>
    @GET("api/v1/plans/{id}")
    fun loadSeriesData(@Path("id")slug: String):Single<Plan>
    @GET("api/v2/playlists")
    fun loadPlaylists():Single<PlaylistsResponse>
    @GET("api/v2/mindfulness")
    fun loadMindfulnessData():Single<MindfulnessResponse>
    @GET("api/v1/coach/{id}")
    fun loadCoachData(@Path("id")slug: String):Single<CoachResponse>

    @GET("api/v2/gear_tiles")
    suspend fun getGearUpData():GearUpResponse

}
