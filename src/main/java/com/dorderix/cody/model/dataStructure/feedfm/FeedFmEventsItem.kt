/*
 * Maps one timed music event from JSON, and the "data" key holds its station.
 */
package com.dorderix.cody.model.dataStructure.feedfm

import com.google.gson.annotations.SerializedName

data class FeedFmEventsItem(
    @SerializedName("data")
    val station: Station? = null,
    @SerializedName("end_time")
    val endTime: Int? = null,
    @SerializedName("event_type")
    val eventType: String? = null,
    @SerializedName("start_time")
    val startTime: Int? = null
) {
    fun isMusicForCurrentTime(second: Int): Boolean {
        // Both ends are inclusive and a null bound counts as 0. Start 30 and end 90 match seconds
        // 30 through 90.
        return second in (startTime ?: 0)..(endTime ?: 0)
    }
}
