/*
 * Declares the Retrofit endpoints for plans, categories, levels, search and subscriptions, each
 * returning an RxJava Single that sends its request when subscribed. Methods with an @Url
 * parameter take a caller-built address, while the others use fixed paths resolved against the
 * Retrofit base URL.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.responses.DifficultyIntensityResponse
import com.dorderix.cody.model.responses.PlanCategoriesResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PlanManger {

    @GET
    fun requestUserPlans(
        @Url url: String,
        @QueryMap prams: HashMap<String, Any>
    ): Single<RequestUserPlansResponse>

    @GET("api/v1/plan_categories/all")
    fun requestPlanCategories(@QueryMap prams: HashMap<String, Any>): Single<PlanCategoriesResponse>

    @GET
    fun requestCategoryPlans(
        @Url url: String,
        @QueryMap prams: HashMap<String, Any>
    ): Single<RequestUserPlansResponse>


    @GET("api/v1/products/newly_released")
    fun requestNewReleases(): Single<RequestUserPlansResponse>

    @GET("api/v1/levels")
    fun requestDifficultyIntensityLevels(): Single<DifficultyIntensityResponse>

    /**
     * Wrapped in Response, so a non-2xx status arrives as a value whose code and error body the
     * caller can inspect, unlike the bare Single endpoints.
     */
    @GET("api/v1/plans")
    fun requestCategoryProducts(@QueryMap prams: HashMap<String, Any>): Single<Response<RequestUserPlansResponse>>

    /**
     * Subscription parameters are sent as query parameters on the POST, not as a request body.
     */
    @POST
    fun requestSubscribe(
        @Url url: String,
        @QueryMap prams: HashMap<String, Any>
    ): Single<PlanSubscriptionResponse>

    @DELETE("api/v1/plan_subscriptions/{id}")
    fun requestUnSubscribe(@Path("id") subscriptionId: Int): Single<Response<DeleteResponse>>

    @GET("api/v1/plans/{id}")
    fun requestPlan(@Path("id") planId: Int): Single<Plan>

    @GET("api/v1/plans/search")
    fun requestSearchPlans(@QueryMap prams: HashMap<String, Any>): Single<SearchPlansResponse>

    @GET("api/v1/plans/featured")
    fun requestFeaturedPlansCacheInFile(@QueryMap prams: HashMap<String, Any>): Single<RequestUserPlansResponse>
}
