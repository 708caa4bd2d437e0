/*
 * Turns a coach reply into a CoachResponse, parsing the Coach with RetrofitCreator's aloGson. The
 * coach is read from a nested "coach" object when there is one, otherwise from the whole object; a
 * reply that is not a JSON object gives a CoachResponse whose coach is left as its constructor
 * sets it.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.CoachResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Accepts either an object that wraps the coach under "coach" or a bare coach object.
 */
class CoachResponseParser : JsonDeserializer<CoachResponse> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): CoachResponse {
        val coachResponse = CoachResponse()

        if (json.isJsonObject) {
            val jsonObject = json.asJsonObject
            // A "coach" member that is not an object, such as null or a string, falls through to
            // parsing the whole outer object as the coach.
            coachResponse.coach = if (jsonObject.has("coach") && jsonObject.get("coach").isJsonObject) {
                RetrofitCreator.getInstance().aloGson.fromJson(jsonObject.getAsJsonObject("coach"), Coach::class.java)
            } else {
                RetrofitCreator.getInstance().aloGson.fromJson(jsonObject, Coach::class.java)
            }
        }

        return coachResponse
    }
}
