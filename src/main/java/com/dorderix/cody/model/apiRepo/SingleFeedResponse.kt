/*
 * Gson target that reads the JSON field "message" into one nullable FeedItem.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.google.gson.annotations.SerializedName

class SingleFeedResponse {
    @SerializedName("message")
    var feedItem: FeedItem? = null
}
