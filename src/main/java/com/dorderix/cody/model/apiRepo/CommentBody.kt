/*
 * Request body for posting a comment. Gson writes each property under the key in its
 * SerializedName annotation, so renaming a property keeps the JSON key.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem
import com.google.gson.annotations.SerializedName

data class CommentBody(
    @SerializedName("content")
    val content: String?,
    @SerializedName("content_static")
    val contentStatic: String?,
    @SerializedName("hashtags")
    val hashtags: ArrayList<HashMap<String, String>>?,
    @SerializedName("mentions")
    val mentions: List<MentionTextItem>)
