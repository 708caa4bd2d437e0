/*
 * Extension helpers for JSON conversion through the Gson builder held by RetrofitCreator, and for
 * building OkHttp request bodies and multipart parts. convert and toGsonString each add an
 * exclusion strategy to that builder before creating a Gson, and both strategies drop fields typed
 * as Observable subtypes or as Lazy. convertToMultiPart relies on getMimeType for the part's media
 * type and on a Koin-resolved UserCache for its file name.
 */
package com.dorderix.cody.model.util

import android.webkit.MimeTypeMap

import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.networking.RetrofitCreator
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose

import io.reactivex.Observable

import java.io.File
import java.lang.reflect.Type
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * Null and empty receivers both give null without calling block; otherwise block gets the non-null
 * string and its result is returned.
 */
fun <R> String?.letNotEmpty(block: (String) -> R) : R? =
        this.takeUnless { it.isNullOrEmpty() }
                ?.run(block)

/**
 * An explicit clazz wins over T's class, so a caller can pass a full generic Type, which
 * T::class.java cannot carry; reified T is why the function must be inline.
 */
inline fun <reified T> String?.convert(clazz: Type? = null): T {
        return RetrofitCreator.getInstance().gsonBuilder
            .addDeserializationExclusionStrategy(object : ExclusionStrategy {
                // Skips fields marked @Expose(deserialize = false)
                override fun shouldSkipField(f: FieldAttributes?) =
                        f?.annotations?.isNotEmpty() ?: false &&
                                f?.annotations?.any { it is Expose && !it.deserialize } ?: false

                // Drops any field whose declared type is an Observable subtype or exactly Lazy, so
                // such fields are not read from JSON.
                override fun shouldSkipClass(clazz: Class<*>?) =
                    (clazz != null && (Observable::class.java.isAssignableFrom(clazz)
                            || clazz == Lazy::class.java))
            })
            .create()
            .fromJson(this, clazz ?: T::class.java)
}

fun Any.toGsonString() =
  RetrofitCreator.getInstance().gsonBuilder
      .addSerializationExclusionStrategy(object : ExclusionStrategy {
          // Unlike convert, any field carrying @Expose is left out here, whatever its serialize
          // flag says.
          override fun shouldSkipField(f: FieldAttributes?): Boolean {
              return f?.annotations?.isNotEmpty() ?: false && f?.annotations?.any { it is Expose } ?: false
          }

          override fun shouldSkipClass(clazz: Class<*>?): Boolean {
              return clazz != null && (Observable::class.java.isAssignableFrom(clazz)
                || clazz == Lazy::class.java)
          }

      }).create().toJson(this)

/**
 * An empty string gives null instead of a body, so the caller can leave the field out; any other
 * string becomes a form-typed body.
 */
fun String.toApiRequestBody(): RequestBody? =
        takeIf { it.isNotEmpty() }?.toRequestBody(MultipartBody.FORM)

/**
 * Returns null when the file does not exist. Koin must already be started, because UserCache is
 * fetched from it. The part's file name is current epoch millis, an underscore, the cached userID
 * and .jpg, for example 123_42.jpg; with no cached user the id part reads null.
 */
fun File.convertToMultiPart(customName: String = "profile_photo"): MultipartBody.Part? {
    var attachmentPart: MultipartBody.Part? = null

    if (this.exists())
    {
        val userCache: UserCache = KoinJavaComponent.get(UserCache::class.java)
        val user = userCache.getUserFromCache()
        // When no MIME type is found, the media type string image is used instead.
        val body = this.asRequestBody((this.getMimeType() ?: "image").toMediaTypeOrNull())
        val fileName =  Date().time.toString() + "_" + user?.userID + ".jpg"
        attachmentPart =
            MultipartBody.Part.createFormData(customName, fileName, body)
        Timber.d( attachmentPart.body.contentLength().toString() + " " + attachmentPart.headers + " " + attachmentPart.body.contentType())
    }
    return attachmentPart
}

fun File.getMimeType(): String? {
    // The extension is taken from the absolute path, and getMimeTypeFromExtension yields null for
    // an extension it has no mapping for, so the result can be null.
    val extension = MimeTypeMap.getFileExtensionFromUrl(this?.getAbsolutePath())
    var type: String? = null
    if (extension != null) {
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
    Timber.e("" + type)
    return type
}

fun isEmpty(str: String?): Boolean =
        str == null || str.length == 0

/**
 * An empty string becomes null; unlike letNotEmpty, the receiver itself cannot be null.
 */
fun String.takeIfNotEmpty() =
        this.takeIf { it.length > 0 }
