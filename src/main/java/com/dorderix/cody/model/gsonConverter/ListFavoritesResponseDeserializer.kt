/*
 * Reads a favourites reply given as a bare array of FavoritePlanEntry or as an object that holds
 * the array under favorites. It parses the array with RetrofitCreator's aloGson.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.ListFavoritesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

class ListFavoritesResponseDeserializer : JsonDeserializer<ListFavoritesResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): ListFavoritesResponse {

        var list: ArrayList<FavoritePlanEntry>
        val response = ListFavoritesResponse()
        // The TypeToken gives Gson the FavoritePlanEntry element type, so each entry is built as
        // that class.
        val listType = object : TypeToken<ArrayList<FavoritePlanEntry>>() {}.type

        if (json.isJsonArray) {
            list =
                RetrofitCreator.getInstance().aloGson.fromJson(json, listType)
            response.favorites = list
        } else if (json.isJsonObject) {
            if (json.asJsonObject.has("favorites")) {
                val jsonArray = json.asJsonObject.getAsJsonArray("favorites")
                list =
                    RetrofitCreator.getInstance().aloGson.fromJson(jsonArray, listType)
                response.favorites = list
            }
        }

        // favorites is always non-null on return. Inputs such as {} or a primitive end with an
        // empty list.
        if (response.favorites == null) {
            response.favorites = arrayListOf()
        }
        return response
    }
}
