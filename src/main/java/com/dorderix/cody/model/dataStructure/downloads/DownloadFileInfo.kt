/*
 * Mutable record of one downloaded video file: owner, plan, URL, local path, sizes, progress,
 * download state and encryption values.
 */
package com.dorderix.cody.model.dataStructure.downloads

import com.dorderix.cody.model.database.DownloadState

class DownloadFileInfo {
    var userId: Int = 0
    var planId: Int = 0
    @JvmField
    var videoId: Int = 0
    @JvmField
    var encryptionKey: Int = 0
    @JvmField
    var fileUrl: String? = null
    var fileName: String? = null
    @JvmField
    var fileLocalPath: String? = null
    @JvmField
    var fileTotalSizeBytes: Long = 0
    @JvmField
    var fileExpectedSizeBytes: Long = 0
    var progress: Int = 0
    /**
     * A new record starts as not downloaded until its state is set.
     */
    @JvmField
    var fileState: DownloadState = DownloadState.NOT_DOWNLOADED
    @JvmField
    var encryptionStatus: Int = 0

    /**
     * With a non-null fileUrl, equality is a URL match; with a null fileUrl, only the same
     * instance is equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is DownloadFileInfo) {
            if (fileUrl != null) {
                return fileUrl == obj.fileUrl
            }
        }
        return this === obj
    }
}
