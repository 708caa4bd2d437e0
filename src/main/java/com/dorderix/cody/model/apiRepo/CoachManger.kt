/*
 * Declares four Retrofit GET endpoints for coach listings and single coach lookups, each returning
 * an RxJava Single that emits one parsed response; callers supply any extra query parameters
 * through the map.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.CoachesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CoachManger {
    @GET("api/v1/coaches")
    fun getCoaches(@QueryMap prams: HashMap<String, Any>): Single<CoachesResponse>

    /**
     * The path id comes from the parameter named categoryId, here holding a coach id.
     */
    @GET("api/v1/coach/{id}")
    fun getCoach(@Path("id") categoryId: String, @QueryMap prams: HashMap<String, Any>): Single<CoachResponse>

    @GET("api/v1/plan_categories/{id}/coaches")
    fun getCategoryCoaches(@Path("id") categoryId: String, @QueryMap prams: HashMap<String, Any>): Single<CoachesResponse>

    @GET("api/v1/coaches/top_ranked")
    fun getTopRankedCoaches(@QueryMap prams: HashMap<String, Any>): Single<CoachesResponse>
}
