/*
 * Builds one query map from an optional check-in and an optional comment, posts it, and unwraps
 * the feed item from the reply.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.CheckinItem
import com.dorderix.cody.model.dataStructure.feed.CommentItem
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.util.load
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import java.util.HashMap

class ActivitiesRepo(private val activityApi: ActivitiesManger) : KoinComponent {
    fun addFeed(commentItem: CommentItem?, checkinItem: CheckinItem?): Single<FeedItem> {
        return activityApi.addActivity(HashMap<String, Any>().apply {
            checkinItem?.also {
                putAll(it.toMap())
            }
            commentItem?.mentions?.let { mentions ->
                put("mentions", mentions.map { it.toParameterString() })
            }
            // These status keys are always sent, as empty strings when there is no comment or its
            // text is null, and they are put after putAll, so they replace any same keys from the
            // check-in map.
            put("checkin[status]", commentItem?.content ?: "")
            put("checkin[status_static]", commentItem?.contentStatic ?: "")
        }).map { it.feedItem!! }.load()
    }
}
