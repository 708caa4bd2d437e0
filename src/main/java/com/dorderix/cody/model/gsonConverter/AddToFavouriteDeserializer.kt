/*
 * Turns an add-to-favourite reply into an AddToFavoriteResponse and sets either its errors or its
 * favorite, never both. The keys of the top-level object choose the branch. The chosen part is
 * then parsed by the aloGson held by RetrofitCreator.getInstance().
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.Errors.AddToFavoriteError
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.AddToFavoriteResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class AddToFavouriteDeserializer : JsonDeserializer<AddToFavoriteResponse> {
    @Throws(JsonParseException::class)
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): AddToFavoriteResponse {
        // This is returned with no field assigned when the reply is not a JSON object, for example
        // an array or a JSON null.
        val favouriteResponse = AddToFavoriteResponse()

        if (json.isJsonObject) {
            // in case of error
            if (json.asJsonObject.has("errors")) {
                val errors = json.asJsonObject.getAsJsonObject("errors")
                favouriteResponse.errors = RetrofitCreator.getInstance().aloGson.fromJson(errors, AddToFavoriteError::class.java)
            } else if (json.asJsonObject.has("favorite")) {
                val favorite = json.asJsonObject.getAsJsonObject("favorite")
                favouriteResponse.favorite = RetrofitCreator.getInstance().aloGson.fromJson(favorite, FavoritePlanEntry::class.java)
            } else {
                // An object with neither key is read as the favourite entry itself.
                val favorite = json.asJsonObject
                favouriteResponse.favorite = RetrofitCreator.getInstance().aloGson.fromJson(favorite, FavoritePlanEntry::class.java)
            }
        }

        return favouriteResponse
    }
}
