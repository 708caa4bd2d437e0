/*
 * Holds the server reply to adding a download. Every field may be null.
 */
package com.dorderix.cody.model.apiRepo

class DownloadResponse(
        val download: DownloadObj?
) {
    class DownloadObj(
            val id: Int?
    )
}
