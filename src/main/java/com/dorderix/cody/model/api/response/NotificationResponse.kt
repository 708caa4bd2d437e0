/*
 * Holds the list Gson reads from a reply's "notifications" key, or null when that key is absent.
 */
package com.dorderix.cody.model.api.response

import com.dorderix.cody.model.dataStructure.NotificationItem
import com.google.gson.annotations.SerializedName

class NotificationResponse {
    @SerializedName("notifications")
    var notifications: ArrayList<NotificationItem>? = null
}
