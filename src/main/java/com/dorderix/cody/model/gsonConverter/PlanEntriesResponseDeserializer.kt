/*
 * Builds a PlanEntriesResponse from either a bare array or an object with a "plan_entries" array,
 * decoding through the shared aloGson. Each decoded entry is post-processed before the list is
 * stored. setDownloadSize() runs on it, and when its plan has coaches, the first coach is copied
 * into plan.user. When no list is found, an empty ArrayList is stored instead, so planEntries is
 * not left null.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.extensions.model.setDownloadSize
import com.dorderix.cody.model.apiRepo.PlanEntriesResponse
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.RetrofitCreator
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

class PlanEntriesResponseDeserializer : JsonDeserializer<PlanEntriesResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PlanEntriesResponse {
        val response = PlanEntriesResponse()
        val aloGson = RetrofitCreator.getInstance().aloGson
        val listType = object : TypeToken<List<PlanEntry?>?>() {}.type
        var planEntries: MutableList<PlanEntry?>? = null
        // A bare array is checked first. The object form is used only when the "plan_entries" key
        // exists.
        if (json.isJsonArray) {
            planEntries = aloGson.fromJson<MutableList<PlanEntry?>>(json, listType)
        } else if (json.isJsonObject && json.getAsJsonObject().has("plan_entries")) {
            planEntries = aloGson.fromJson<MutableList<PlanEntry?>>(
                json.getAsJsonObject().getAsJsonArray("plan_entries"), listType
            )
        }
        if (planEntries != null) {
            for (planEntry in planEntries) {
                planEntry!!.setDownloadSize()
                // Only a non-empty coaches list fills plan.user. For example, coaches [A, B] gives
                // user A, while an empty or missing list leaves user as Gson set it.
                if(planEntry.plan!=null && planEntry.plan.coaches!=null && planEntry.plan.coaches.size>0){
                    planEntry.plan.user = planEntry.plan.coaches.get(0)
                }
            }
        } else {
            // This branch covers an unmatched shape or an array that decoded to null, so callers
            // get an empty list instead of null.
            planEntries = ArrayList<PlanEntry?>()
        }
        response.planEntries = planEntries as List<PlanEntry>?

        return response
    }
}
