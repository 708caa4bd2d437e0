/*
 * Holds one download row: display details, ids, state, video URLs and sizes.
 */
package com.dorderix.cody.view.menu.downloads

import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.database.DownloadState

data class DownloadDetailsAndSize(
    val displayData: DownloadDetails? = null,
    val planOrWorkoutId: Int = 0,
    val parentId: Int = 0,
    val state: DownloadState,
    val videoUrls: Array<String> = arrayOf(),
    val downloadedSize: Double,
    val totalSize: Double
) {
    /**
     * Equality looks only at the two ids and the title, so rows that differ in state or progress
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DownloadDetailsAndSize) {
            this.planOrWorkoutId == other.planOrWorkoutId &&
            this.parentId == other.parentId &&
            this.displayData?.title == other.displayData?.title
        } else false
    }

    /**
     * Hashes the sum of the two ids, which equal objects always share.
     */
    override fun hashCode(): Int {
        return (planOrWorkoutId + parentId).hashCode()
    }
}
