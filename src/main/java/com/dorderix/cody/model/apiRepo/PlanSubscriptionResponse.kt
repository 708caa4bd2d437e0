/*
 * Gson wrapper for a subscription reply; planSubscription stays null unless the JSON has a
 * plan_subscription field.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.PlanSubscription
import com.google.gson.annotations.SerializedName

class PlanSubscriptionResponse {
    @SerializedName("plan_subscription")
    var planSubscription: PlanSubscription? = null
}
