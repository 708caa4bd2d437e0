/*
 * Gson model for a single-message reply, where isPrivate stays false when profile_access is
 * absent.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.google.gson.annotations.SerializedName

class FeedItemResponse {
    @SerializedName("message")
    var feedItem: FeedItem? = null

    @SerializedName("profile_access")
    var isPrivate = false
}
