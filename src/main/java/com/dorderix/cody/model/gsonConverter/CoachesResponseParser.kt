/*
 * Reads a coaches reply given either as a bare array of coaches or as an object that holds them
 * under coaches. It parses the array into an ArrayList<Coach> with RetrofitCreator's aloGson.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.CoachesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class CoachesResponseParser : JsonDeserializer<CoachesResponse> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): CoachesResponse {
        val list: ArrayList<Coach>
        // The TypeToken carries the Coach element type to Gson.
        val coachListType = object : TypeToken<ArrayList<Coach>>() {}.type
        // coaches is assigned only for the two shapes above. For any other input, such as an
        // object without coaches, it stays as CoachesResponse() sets it.
        val coachesResponse = CoachesResponse()

        if (json.isJsonArray) {
            list = RetrofitCreator.getInstance().aloGson.fromJson(json.asJsonArray, coachListType)
            coachesResponse.coaches = list
        } else if (json.isJsonObject) {
            if (json.asJsonObject.has("coaches")) {
                val jsonArray = json.asJsonObject.getAsJsonArray("coaches")
                list = RetrofitCreator.getInstance().aloGson.fromJson(jsonArray, coachListType)
                coachesResponse.coaches = list
            }
        }

        return coachesResponse
    }
}
