/*
 * Reads a list of PlanEntry classes given as a bare array or as an object with a classes array. It
 * parses the list with RetrofitCreator's aloGson into HomeClassesResponse.responseClasses.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.HomeClassesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

class HomeClassesResponseDeserializer : JsonDeserializer<HomeClassesResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): HomeClassesResponse {

        val response = HomeClassesResponse()
        // type1 is the ArrayList<PlanEntry> type that both branches share.
        val type1 = object : TypeToken<ArrayList<PlanEntry>>() {}.type

        if (json.isJsonArray) {
            response.responseClasses =
                RetrofitCreator.getInstance().aloGson.fromJson(json, type1)
        } else if (json.isJsonObject) {
            if (json.asJsonObject.has("classes")) {
                val classesArray = json.asJsonObject.getAsJsonArray("classes")
                response.responseClasses =
                    RetrofitCreator.getInstance().aloGson.fromJson(classesArray, type1)
            }
        }

        // Callers always get a non-null list. An object without classes, or any other input such
        // as a JSON primitive, ends with an empty list rather than null.
        if (response.responseClasses == null){
            response.responseClasses = arrayListOf()
        }
        return response
    }
}
