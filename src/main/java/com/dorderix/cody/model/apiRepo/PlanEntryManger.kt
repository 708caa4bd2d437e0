/*
 * Retrofit calls for plan entries, trending and home classes, accessed items and favourites, each
 * taking a free-form query map and returning an RxJava Single of a reply model. Plan entries use
 * the v2 API and the rest use v1.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.responses.AddToFavoriteResponse
import com.dorderix.cody.model.responses.HomeClassesResponse
import com.dorderix.cody.model.responses.ListFavoritesResponse
import com.dorderix.cody.model.responses.TrendingClassesResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PlanEntryManger {

    @GET("api/v2/plan_entries")
    fun requestPlanEntries(@QueryMap prams: HashMap<String, Any>): Single<PlanEntriesResponse>

    @GET("api/v2/plan_entries/{id}")
    fun requestPlanEntry(@Path("id") id: Int, @QueryMap prams: HashMap<String, Any>): Single<PlanEntryResponse>

    @GET("api/v1/plan_entries/trending")
    fun listTrendingClasses(@QueryMap prams: HashMap<String, Any>): Single<TrendingClassesResponse>

    @GET("api/v1/accessed_items")
    fun listAccessItems(@QueryMap prams: HashMap<String, Any>): Single<ListAccessedItems>

    @GET
    fun listHomeClasses(@Url url: String, @QueryMap prams: HashMap<String, Any>): Single<HomeClassesResponse>

    @GET("api/v1/favorites")
    fun listFavourites(@QueryMap prams: HashMap<String, Any>): Single<ListFavoritesResponse>

    /**
     * Parameters go in the query string, not a form body; the Response wrapper hands non-2xx
     * statuses back as values.
     */
    @POST("api/v1/favorites")
    fun addToFavourite(@QueryMap prams: HashMap<String, Any>): Single<Response<AddToFavoriteResponse>>

    /**
     * The path id is the favourite's id, not the plan entry's.
     */
    @DELETE("api/v1/favorites/{id}")
    fun removeToFavourite(@Path("id") favouriteId: Int, @QueryMap prams: HashMap<String, Any>): Single<AddToFavoriteResponse>


}
