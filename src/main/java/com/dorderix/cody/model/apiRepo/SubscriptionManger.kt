/*
 * Retrofit endpoints for membership subscriptions: list the available plans, submit a Google Play
 * purchase for the server to process, and fetch one subscription by guid. Bodies for the last two
 * come back as raw maps wrapped in a Response.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.subscription.MembershipSubscriptionsResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface SubscriptionManger {
    @GET("api/v1/membership_subscriptions/plans")
    fun requestMembershipPlans(): Single<MembershipSubscriptionsResponse>

    @POST("/api/v1/membership_subscriptions/google_play_process_transaction")
    fun createGoogleMembershipSubscription(@QueryMap prams: HashMap<String, @JvmSuppressWildcards Any?>):
            Single<Response<Map<String, Any>>>

    @GET("api/v1/membership_subscriptions/{guid}")
    fun getMembershipSubscription(@Path("guid") guid: String): Single<Response<Map<String, Any>>>
}
