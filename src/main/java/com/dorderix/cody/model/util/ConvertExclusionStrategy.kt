package com.dorderix.cody.model.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose
import io.reactivex.Observable

/**
 * The deserialization rules of `convert`, as a class: skips fields marked
 * @Expose(deserialize = false), and never builds Observable subtypes or Lazy fields from JSON.
 */
class ConvertExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes?) =
            f?.annotations?.any { it is Expose && !it.deserialize } ?: false

    override fun shouldSkipClass(clazz: Class<*>?) =
            (clazz != null && (Observable::class.java.isAssignableFrom(clazz)
                    || clazz == Lazy::class.java))
}
