/*
 * Reads a playlists payload into a PlaylistsResponse and accepts three shapes: a bare array, an
 * object with "playlists", or an object with "featured_playlists". Each shape is decoded into an
 * ArrayList<Playlist> through the shared aloGson with the same type token. When none of the shapes
 * match, playlists is never assigned and keeps whatever value PlaylistsResponse starts with.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

class PlayListResponseDeserializer : JsonDeserializer<PlaylistsResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PlaylistsResponse {
        // The anonymous TypeToken keeps the Playlist element type for Gson at runtime.
        val playlistList = object : TypeToken<ArrayList<Playlist>>() {
        }.type
        val response = PlaylistsResponse()

        if (json.isJsonArray) {
            response.playlists = RetrofitCreator.getInstance().aloGson.fromJson<ArrayList<Playlist>>(
                json.getAsJsonArray(),
                playlistList
            )
        } else if (json.isJsonObject && json.getAsJsonObject().has("playlists")) {
            val jsonArray = json.getAsJsonObject().getAsJsonArray("playlists")
            response.playlists = RetrofitCreator.getInstance().aloGson.fromJson<ArrayList<Playlist>>(
                jsonArray,
                playlistList
            )
        } else if (json.isJsonObject && json.getAsJsonObject().has("featured_playlists")) {
            val jsonArray = json.getAsJsonObject().getAsJsonArray("featured_playlists")
            response.playlists = RetrofitCreator.getInstance().aloGson.fromJson<ArrayList<Playlist>>(
                jsonArray,
                playlistList
            )
        }

        return response
    }
}
