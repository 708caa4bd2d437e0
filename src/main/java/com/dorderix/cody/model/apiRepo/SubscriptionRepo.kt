/*
 * Thin layer over SubscriptionManger that builds the Google Play request parameters and reshapes
 * results, returning Singles for callers to subscribe to.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.subscription.MembershipSubscriptionsResponse
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.subscribeOnly
import io.reactivex.Single
import retrofit2.Response

class SubscriptionRepo (private val subscriptionManger: SubscriptionManger) {

    fun requestMembershipPlans(): Single<MembershipSubscriptionsResponse> {
        return subscriptionManger.requestMembershipPlans().subscribeOnly()
    }

    fun createGoogleMembershipSubscription(subscriptionId: String, token: String): Single<Response<Map<String, Any>>> {
        val props = HashMap<String, Any?>()
        props["google_play_subscription_id"] = subscriptionId
        props["google_play_token"] = token
        return subscriptionManger.createGoogleMembershipSubscription(props).load()
    }

    fun getMembershipSubscription(guid: String): Single<Map<String, Any>> {
        return subscriptionManger.getMembershipSubscription(guid)
            .map<Map<String, Any>> { objMap -> objMap.body()!!.toMutableMap().also { it["guid"] = guid } }.load()
    }

}
