/*
 * Produces a PlanEntryResponse from a JSON object that either wraps the entry under "plan_entry"
 * or is the entry itself. After the shared aloGson maps it, the entry is patched in three steps.
 * The nested video thumbnail's url takes the entry's top-level videothumb, the first coach becomes
 * plan.user, and setDownloadSize() runs last. A non-object input leaves planEntry null, and the
 * response then carries null with no patching.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.extensions.model.setDownloadSize
import com.dorderix.cody.model.apiRepo.PlanEntryResponse
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.VideoThumbnail
import com.dorderix.cody.model.networking.RetrofitCreator
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PlanEntryDeserializer : JsonDeserializer<PlanEntryResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PlanEntryResponse {
        var planEntry: PlanEntry? = null
        if (json.isJsonObject) {
            val jsonObject = json.getAsJsonObject()
            // The "plan_entry" key decides the shape. A wrapped payload is unwrapped one level,
            // and anything else is mapped as a whole.
            if (jsonObject.has("plan_entry")) {
                planEntry = RetrofitCreator.getInstance().aloGson.fromJson(jsonObject.getAsJsonObject("plan_entry"), PlanEntry::class.java)
            } else {
                planEntry = RetrofitCreator.getInstance().aloGson.fromJson(jsonObject, PlanEntry::class.java)
            }
        }
        if (planEntry != null) {
            if (planEntry.videoItem != null) {
                var videoThumbnail: VideoThumbnail? = null
                // Only an existing videoItem.videothumb object is updated; no thumbnail is created
                // when it is missing.
                if (planEntry.videoItem.videothumb != null) {
                    videoThumbnail = planEntry.videoItem.videothumb
                }
                if (videoThumbnail != null) {
                    // This overwrites whatever url Gson read into the nested thumbnail with the
                    // entry-level videothumb value, even when that value is null.
                    videoThumbnail.url = planEntry.videothumb
                }
            }

            // For example, coaches [A, B] sets user to A. A null or empty coaches list leaves user
            // untouched.
            if(planEntry.plan!=null && planEntry.plan.coaches!=null && planEntry.plan.coaches.size>0){
                planEntry.plan.user = planEntry.plan.coaches.get(0)
            }

            planEntry.setDownloadSize()
        }
        val response = PlanEntryResponse()
        response.planEntry = planEntry

        return response
    }
}
