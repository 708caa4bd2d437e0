/*
 * Gson maps the station id and volumes from JSON, and any missing key leaves its property null.
 */
package com.dorderix.cody.model.dataStructure.feedfm

import com.google.gson.annotations.SerializedName

data class Station(
    @SerializedName("station_id")
    val stationId: String? = null,
    @SerializedName("start_volume")
    val startsVolume: Int? = null,
    @SerializedName("end_volume")
    val endVolume: Int? = null,
    @SerializedName("volume")
    val volume: Int? = null
)
