package com.dorderix.cody.model.gsonConverter

import com.dorderix.cody.model.apiRepo.DeleteResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * A delete reply carries no data the app reads, so whatever body comes back becomes an empty
 * DeleteResponse.
 */
class DeleteResponseParser : JsonDeserializer<DeleteResponse> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): DeleteResponse {
        return DeleteResponse()
    }
}
