/*
 * Decodes a user-plans payload, either a bare array or an object with a "plans" array, into a
 * RequestUserPlansResponse holding Plan objects. The first element decides the format. Plain Plan
 * objects are mapped directly, while subscription entries are mapped into the nested PlanResponse
 * and then unwrapped, with their fields moved into a new PlanSubscription on the inner plan. Every
 * resulting plan then gets a Price built from priceValue and, if it has coaches, its first coach
 * as user.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.apiRepo.RequestUserPlansResponse
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanSubscription
import com.dorderix.cody.model.dataStructure.training.Price
import com.dorderix.cody.model.networking.RetrofitCreator
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

class RequestUserPlansDeserializer : JsonDeserializer<RequestUserPlansResponse> {
    /**
     * Gson target for one subscription entry. It holds the wrapped plan plus the membership flag
     * and timestamps that get copied into PlanSubscription, and it is used only inside
     * deserialize.
     */
    class PlanResponse {
        @SerializedName(value = "id")
        var id: Int = 0

        @SerializedName(value = "plan")
        var plan: Plan? = null

        @SerializedName(value = "used_membership_subscription")
        var usedMembershipSubscription: Boolean = false

        @SerializedName(value = "last_viewed_at")
        var lastViewedAt: String? = null

        @SerializedName(value = "created_at")
        var createdAtStr: String? = null
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RequestUserPlansResponse {
        val response = RequestUserPlansResponse()
        var plansArray: JsonArray? = null
        if (json?.isJsonArray == true) {
            plansArray = json.asJsonArray
        } else if (json?.isJsonObject == true) {
            // An object without "plans" yields null here, and that null flows through decoding.
            plansArray = json.asJsonObject.getAsJsonArray("plans")
        }
        // Only element 0 is inspected. An empty or absent array gives null, which selects the
        // PlanResponse token.
        val firstJsonElement = plansArray?.takeIf { it.size() > 0 }?.get(0)
        val firstJsonObject = firstJsonElement?.asJsonObject

        // Either plain plans or subscription entries that wrap a plan
        val isPlanArray = firstJsonObject != null && (firstJsonObject.has("new?") || (firstJsonObject.has("type") && firstJsonObject.get("type").asString == "Plan"))
        // A first element with a "new?" key or with "type" equal to "Plan", for example
        // {"type":"Plan"}, selects the plain Plan list. Anything else is read as subscription
        // entries.
        val listType = if (isPlanArray) object : TypeToken<ArrayList<Plan>>() {}.type else object : TypeToken<List<PlanResponse?>?>() {}.type
        var plans: List<*>? = RetrofitCreator.getInstance().aloGson.fromJson(plansArray, listType)
        // This is decided from the decoded contents, not from isPlanArray, so an empty list has no
        // PlanResponse in it and goes through the plain-list branch unchanged.
        val isGsonPlanResponse = plans != null && plans.any { it is PlanResponse }

        plans = if (isGsonPlanResponse)
            (plans as List<PlanResponse>).map {
                val subscription = PlanSubscription().apply {
                    usedMembershipSubscription = it.usedMembershipSubscription
                    // planId falls back to 0 when the entry carries no plan.
                    planId = it.plan?.planId ?: 0
                    lastViewedAtStr = it.lastViewedAt
                    createdAtStr = it.createdAtStr
                }
                // The subscription is attached to the plan object itself. Entries whose plan is
                // null are dropped by filterNotNull below.
                it.plan?.subscription = subscription
                it.plan
            }.toMutableList().filterNotNull().toCollection(ArrayList())
        else (plans as? ArrayList<Plan>)
        response.plans = plans as ArrayList<Plan>?

        for (plan in response.plans.orEmpty()) {
            // The price label is "$" followed by the value's string form, so a priceValue that
            // prints as 10 gives "$10".
            plan!!.price = Price("$" + plan.priceValue, plan.priceValue)
            if(plan.coaches!=null && plan.coaches.size>0){
                plan.user = plan.coaches.getOrNull(0)
            }
        }

        return response
    }
}
