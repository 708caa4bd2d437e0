/*
 * Carries what is shown for one download: details, start date, state, video URLs and download
 * type.
 */
package com.dorderix.cody.model.dataStructure.downloads

import com.dorderix.cody.model.database.DownloadState

data class DownloadDisplayData(
        val displayData: DownloadDetails? = null,
        val planOrWorkoutId: Int = 0,
        val downloadType: Int = 0,
        val startDate : Long = 0,
        val state: DownloadState,
        val videoUrls: Array<String> = emptyArray(),
        val userId: Int=0
){
    /**
     * Equality uses only planOrWorkoutId and userId, so entries differing in state or videoUrls
     * still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadDisplayData

        if (planOrWorkoutId != other.planOrWorkoutId) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode uses the same two fields; for example, id 5 and user 2 give 31*5+2 = 157.
        var result = planOrWorkoutId
        result = 31 * result + userId
        return result
    }
}
