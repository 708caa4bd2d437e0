/*
 * Turns a plan-categories payload into a PlanCategoriesResponse, where the payload is either a
 * bare JSON array or an object holding a "plan_categories" array. The array is located first and
 * then decoded by the shared aloGson from RetrofitCreator with an ArrayList<PlanCategory> token.
 * The context passed in is not used, so that Gson's own settings decide how each element is
 * mapped.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.PlanCategoriesResponse
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

class PlanCategoriesResponseDeserializer : JsonDeserializer<PlanCategoriesResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PlanCategoriesResponse {
        val response = PlanCategoriesResponse()
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would erase.
        val listType = object : TypeToken<ArrayList<PlanCategory>>() {}.type
        // This stays null for other shapes and for an object without the key. Gson returns null
        // for a null element, so planCategories then ends up null rather than empty.
        var jsonArray: JsonArray? = null
        if (json.isJsonObject) {
            if (json.getAsJsonObject().has("plan_categories")) {
                jsonArray = json.getAsJsonObject().getAsJsonArray("plan_categories")
            }
        } else if (json.isJsonArray) {
            jsonArray = json.getAsJsonArray()
        }
        response.planCategories = RetrofitCreator.getInstance().aloGson.fromJson(jsonArray, listType)

        return response
    }
}
