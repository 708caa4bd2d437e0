/*
 * Holds display text, image URL and an optional duration for one download.
 */
package com.dorderix.cody.model.dataStructure.downloads

data class DownloadDetails(
        val title: String,
        val coachName: String,
        val imageUrl: String,
        val duration: Long? = null
)
