/*
 * Music options; music counts as available exactly when stationId is non-null.
 */
package com.dorderix.cody.view.videoPlayer

data class MusicState(
    val stationId: String? = null,
    val showMusicDetails: Boolean = false
) {
    val musicAvailable = stationId != null
}
