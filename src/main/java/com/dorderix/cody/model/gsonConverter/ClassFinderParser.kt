/*
 * Reads a class-search reply that is either a bare array of plan entries or an object whose
 * classes array holds them, with an optional totalCount. The entries are parsed by a new plain
 * Gson, using a TypeToken for ArrayList<PlanEntry>, and are then wrapped in a ClassFinderResponse.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * for case when response is in Json array or object
 * which contains array with key classes
 */
class ClassFinderParser : JsonDeserializer<ClassFinderResponse> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): ClassFinderResponse {

        var planEntries: ArrayList<PlanEntry>
        // The TypeToken keeps the PlanEntry element type, which the raw ArrayList class could not
        // pass to Gson.
        val planEntriesTypeToken = object : TypeToken<ArrayList<PlanEntry>>() {}.type

        return if (json.isJsonArray) {
            planEntries = Gson().fromJson(json.asJsonArray, planEntriesTypeToken)
            ClassFinderResponse(planEntries)
        } else if (json.isJsonObject) {
            if (json.asJsonObject.has("classes")) {
                val planEntriesJsonArray = json.asJsonObject.getAsJsonArray("classes")
                planEntries = Gson().fromJson(planEntriesJsonArray, planEntriesTypeToken)
                if (json.asJsonObject.has("totalCount")) {
                    // asString also accepts a number, so {"totalCount": 42} is passed on as "42".
                    val totalCount = json.asJsonObject["totalCount"].asString
                    ClassFinderResponse(planEntries, totalCount)
                } else {
                    ClassFinderResponse(planEntries)
                }
            } else {
                // An object without classes, like any element that is neither an array nor an
                // object, gives a response with null entries.
                ClassFinderResponse(null)
            }
        } else {
            ClassFinderResponse(null)
        }
    }
}
