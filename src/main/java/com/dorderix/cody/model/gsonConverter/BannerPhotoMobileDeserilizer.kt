package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.extensions.model.setDownloadSize
import com.dorderix.cody.model.dataStructure.training.BannerPhotoMobile
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.Video
import com.dorderix.cody.model.util.Utility
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Handles "banner_photo_mobile" given either as a plain string or as an object
 * with a "url" property, and parses "intro_video" when it is an object.
 */

class BannerPhotoMobileDeserilizer : JsonDeserializer<Plan> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): Plan {
        // Use the default Gson to parse the JSON
        val gson = Gson()
        // A fresh Gson is used instead of the context, so this deserializer is not called again
        // for the same Plan. The fields below then overwrite what this default parse produced.
        val plan = gson.fromJson(json, Plan::class.java)

        val jsonObject = json.asJsonObject
        if (jsonObject.has("banner_photo_mobile")) {
            val jsonElement = jsonObject["banner_photo_mobile"]
            // asString on a JsonObject throws UnsupportedOperationException, which sends the
            // object form to the catch block.
            try {
                if (jsonElement != null && !jsonElement.isJsonNull) {
                    // Attempt to access the element as a string
                    val url = jsonElement.asString

                    // A null or empty url leaves bannerPhotoMobile as the default parse set it.
                    if (!Utility.isNullOrEmpty(url)) {
                        val asset = BannerPhotoMobile()
                        asset.url = url
                        plan.bannerPhotoMobile = asset
                    }

                }
            } catch (e: java.lang.UnsupportedOperationException) {

                // If an UnsupportedOperationException is thrown, the element
                // is not a string
                val urlObject = jsonElement.asJsonObject
                if (urlObject.has("url")) {

                    // Access the "url" property directly
                    val urlElement = urlObject["url"]
                    // A missing, null or empty "url" also leaves the parsed value in place.
                    if (urlElement != null && !urlElement.isJsonNull) {

                        val url = urlElement.asString
                        if (url != null && url.isNotEmpty()) {
                            // Create a BannerPhotoMobile instance
                            val asset = BannerPhotoMobile()
                            asset.url = url
                            plan.bannerPhotoMobile = asset
                        }
                    }
                }
            }

        }

        // Only the object form replaces introVideo; other forms keep the default parse result.
        if (jsonObject.has("intro_video")) {
            val element = jsonObject["intro_video"]
            if (element.isJsonObject) {
                plan.introVideo = gson.fromJson(element, Video::class.java)
            }
        }

        // The plan's own entries get their download size as entry lists do.
        plan.planEntries?.forEach { it?.setDownloadSize() }

        return plan
    }
}
