/*
 * Fills TrendingClassesResponse.trending with PlanEntry items, taken from either a bare array or
 * an object's "trending" array and decoded by the shared aloGson. The entries are stored as
 * decoded, with no download size set and no coach copied into plan.user. When nothing is found, an
 * empty list is stored instead.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.TrendingClassesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

class TrendingClassesResponseDeserializer : JsonDeserializer<TrendingClassesResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TrendingClassesResponse {
        val response = TrendingClassesResponse()
        val listType = object : TypeToken<ArrayList<PlanEntry>>() {}.type
        // The bare-array form is tried first. An object is read only when it has the "trending"
        // key.
        if (json.isJsonArray) {
            response.trending = RetrofitCreator.getInstance().aloGson.fromJson<ArrayList<PlanEntry>?>(
                json,
                listType
            )
        } else if (json.isJsonObject && json.getAsJsonObject().has("trending")) {
            val jsonArray = json.getAsJsonObject().getAsJsonArray("trending")
            response.trending = RetrofitCreator.getInstance().aloGson.fromJson<ArrayList<PlanEntry>?>(
                jsonArray,
                listType
            )
        }
        // This covers unmatched shapes and a null decode, so callers get a list here, possibly
        // empty, rather than null.
        if (response.trending == null) {
            response.trending = ArrayList<PlanEntry>()
        }

        return response
    }
}
