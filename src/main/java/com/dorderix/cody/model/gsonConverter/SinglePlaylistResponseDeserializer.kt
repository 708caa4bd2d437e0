/*
 * Maps a single-playlist payload into a SinglePlaylistResponse. A "playlist" key is unwrapped when
 * present; otherwise the whole object is treated as the playlist. Decoding goes through the shared
 * aloGson with a Playlist type token.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.SinglePlaylistResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SinglePlaylistResponseDeserializer : JsonDeserializer<SinglePlaylistResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SinglePlaylistResponse {
        val playlistType = object : TypeToken<Playlist?>() {
        }.type
        val response = SinglePlaylistResponse()
        // Both branches expect a JSON object. In the else branch, a non-object input reaches
        // getAsJsonObject, which throws rather than returning an empty response.
        val jsonObject = if (json.isJsonObject && json.getAsJsonObject().has("playlist")) {
            json.getAsJsonObject().getAsJsonObject("playlist")
        } else {
            json.getAsJsonObject()
        }
        response.playlist = RetrofitCreator.getInstance().aloGson.fromJson<Playlist?>(jsonObject, playlistType)

        return response
    }
}
