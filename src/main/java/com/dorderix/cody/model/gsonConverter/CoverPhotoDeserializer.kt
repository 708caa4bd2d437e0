/*
 * Builds a PlanCategory by plain reflection-based parsing, then fills coverPhoto from cover_photo,
 * which may arrive as a URL string or as an object with a url field. A string goes straight into a
 * new CoverPhoto. When reading the value as a string throws, the catch branch reads it as an
 * object instead. A blank or missing URL leaves whatever coverPhoto the first pass produced.
 */
package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.util.Utility
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CoverPhotoDeserializer : JsonDeserializer<PlanCategory> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): PlanCategory {
        // Use the default Gson to parse the JSON
        val gson = Gson()
        val album = gson.fromJson(json, PlanCategory::class.java)

        val jsonObject = json.asJsonObject
        if (jsonObject.has("cover_photo")) {
            val jsonElement = jsonObject["cover_photo"]
            // Gson's asString throws UnsupportedOperationException for an object, and that is what
            // routes {"url": "..."} into the catch block. A JSON null skips both branches.
            try {
                if (jsonElement != null && !jsonElement.isJsonNull) {
                    // Attempt to access the element as a string
                    val url = jsonElement.asString

                    if (!Utility.isNullOrEmpty(url)) {
                        val coverPhoto = CoverPhoto()
                        coverPhoto.url = url
                        album.coverPhoto = coverPhoto
                    }

                }
            } catch (e: java.lang.UnsupportedOperationException) {

                // If an UnsupportedOperationException is thrown, the element
                // is not a string
                val urlObject = jsonElement.asJsonObject
                // An object without url, or with a null or empty url, leaves coverPhoto untouched.
                if (urlObject.has("url")) {

                    // Access the "url" property directly
                    val urlElement = urlObject["url"]
                    if (urlElement != null && !urlElement.isJsonNull) {

                        val url = urlElement.asString
                        if (!Utility.isNullOrEmpty(url)) {
                            // Create a CoverPhoto instance
                            val coverPhoto = CoverPhoto()
                            coverPhoto.url = url
                            album.coverPhoto = coverPhoto
                        }
                    }
                }
            }
        }

        return album
    }
}
