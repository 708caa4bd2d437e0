/*
 * Turns an accessed-items reply into ListAccessedItems, whose accessedItems list mixes Playlist,
 * PlanEntry and Plan objects. The reply is first reduced to a JSON array, taken directly or from
 * the accessedItems key of an object. Items without a type key are parsed whole by
 * RetrofitCreator's aloGson, chosen by the marker key they carry, while items with a type are
 * built field by field. Elements that match no rule map to null and are dropped before the list is
 * stored.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.apiRepo.ListAccessedItems
import com.dorderix.cody.model.dataStructure.CoachInfo
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.dataStructure.training.Video
import com.dorderix.cody.model.networking.RetrofitCreator
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ListAccessedItemsDeserialize : JsonDeserializer<ListAccessedItems?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ListAccessedItems {

        val data = ListAccessedItems()
        // All three parameters may be null. A null json, like a primitive, leads to no array and
        // so to an empty list.
        val jsonArray: JsonArray? = if(json != null && json.isJsonArray) {
            json.asJsonArray
        } else if(json != null && json.isJsonObject) {
            // The object form wraps the items under "accessedItems"
            val accessItemsResp = json.asJsonObject.get("accessedItems")?.takeIf { !it.isJsonNull }?.asJsonArray
            accessItemsResp
        } else {
            null
        }

        // Every element must be a JSON object, since each rule calls asJsonObject on it.
        val accessedItems = jsonArray?.map { item ->
            when {
                (!(item.asJsonObject.has("type"))
                        && item.asJsonObject.has("uuid")) -> {
                    // The untyped rules are tried in the order uuid, video, cover_photo. An item
                    // with both uuid and video becomes a Playlist, and one with video and
                    // cover_photo becomes a PlanEntry.
                    RetrofitCreator.getInstance().aloGson.fromJson(item, Playlist::class.java)
                }
                (!(item.asJsonObject.has("type")) && item.asJsonObject.has("video")) -> {
                    RetrofitCreator.getInstance().aloGson.fromJson(item, PlanEntry::class.java)
                }
                (!(item.asJsonObject.has("type")) && item.asJsonObject.has("cover_photo")) -> {
                    RetrofitCreator.getInstance().aloGson.fromJson(item, Plan::class.java)
                }
                (item.asJsonObject.has("type")) -> {
                    // Only series, playlist and class are recognised, and any other type value
                    // yields null. Inside these branches every key read must be present: get
                    // returns null for an absent key, the next call then throws, and
                    // deserialization of the whole reply stops.
                    when (item.asJsonObject.get("type").asString) {
                        "series" -> {
                            Plan().apply {
                                // The id is read as a double and truncated, so 42 or 42.0 give 42,
                                // and 42.9 also gives 42.
                                planId = item.asJsonObject.get("id").asDouble.toInt()
                                title = item.asJsonObject.get("title").asString
                                coverImage = CoverPhoto().apply {
                                    url = item.asJsonObject.get("cover_photo").asString
                                }
                                // For series, authors is an array of objects with first_name,
                                // last_name and slug. Each object becomes a User with a CoachInfo
                                // slug.
                                coaches = item.asJsonObject.get("authors").asJsonArray.map { author ->
                                    author.asJsonObject.let { authorObj ->
                                        User().apply {
                                            name = authorObj.get("first_name").asString
                                            lastName = authorObj.get("last_name").asString
                                            coachInfo = CoachInfo().apply {
                                                slug = authorObj.get("slug").asString
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "playlist" -> {
                            Playlist().apply {
                                playlistId = item.asJsonObject.get("id").asDouble.toInt()
                                uuId = item.asJsonObject.get("uuid").asString
                                title = item.asJsonObject.get("title").asString
                                // For playlist, authors is a single object with name and slug
                                // rather than an array, and it sets the one author.
                                author = item.asJsonObject.get("authors").asJsonObject.let { authorObj ->
                                    User().apply {
                                        name = authorObj.get("name").asString
                                        coachInfo = CoachInfo().apply {
                                            slug = authorObj.get("slug").asString
                                        }
                                    }
                                }
                                coverPhoto = CoverPhoto().apply {
                                    url = item.asJsonObject.get("cover_photo").asString
                                }
                            }
                        }
                        "class" -> {
                            PlanEntry().apply {
                                entryId = item.asJsonObject.get("id").asDouble.toInt()
                                title = item.asJsonObject.get("title").asString
                                videoItem = Video().apply {
                                    // A class item's cover_photo string is stored as the Video's
                                    // mp4 value.
                                    mp4 = item.asJsonObject.get("cover_photo").asString
                                }
                                // meta must be an object that holds difficulty and human_duration.
                                item.asJsonObject.get("meta").asJsonObject.let { metaObj ->
                                    difficultyLevel = metaObj.get("difficulty").asString
                                    humanDuration = metaObj.get("human_duration").asString
                                }
                                // The class's coaches are read from authors as in the series
                                // branch and kept on a new Plan attached as its plan.
                                plan = Plan().apply {
                                    coaches = item.asJsonObject.get("authors").asJsonArray.map { author ->
                                        author.asJsonObject.let { authorObj ->
                                            User().apply {
                                                name = authorObj.get("first_name").asString
                                                lastName = authorObj.get("last_name").asString
                                                coachInfo = CoachInfo().apply {
                                                    slug = authorObj.get("slug").asString
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
        }

        if (accessedItems != null) {
            // filterNotNull drops unrecognised items. For example, three elements where one has
            // type "article" give a list of two.
            data.accessedItems = accessedItems.filterNotNull().toMutableList()
        } else {
            // When no array was found this stores an empty list, so accessedItems is always set on
            // return.
            data.accessedItems = mutableListOf()
        }

        return data
    }
}
