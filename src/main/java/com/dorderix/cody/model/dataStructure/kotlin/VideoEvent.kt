/*
 * Describes one video playback event for Gson to serialize, linking a playback position in seconds
 * to a plan entry and series, plus device build details.
 */
package com.dorderix.cody.model.dataStructure.kotlin

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * occurredAt defaults to the moment the object is built, not the moment playback happened.
 */
data class VideoEvent(
    @SerializedName("android_os_build")
    val androidOsBuild: AndroidOsBuild = AndroidOsBuild(),
    val debug: String? = null,
    @SerializedName("occurred_at")
    val occurredAt: String? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
      Locale.US).format(Date()),
    @SerializedName("plan_entry_id")
    val planEntryId: Int?,
    @SerializedName("progress_seconds")
    val progressSeconds: Int?,
    @SerializedName("series_id")
    val seriesId: Int?,
    val suggestion: Suggestion? = null
)
