/*
 * Loads a cached feed from shared preferences as an RxJava Maybe, rebuilds each item's mention
 * text, and passes the result through load.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.dataStructure.feed.FeedResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.view.lib.MentionsText

import io.reactivex.Maybe

class FeedCacheRepo(private val sharedPrefHelper: SharedPrefInterface) {

    /**
     * feedCacheName is the preference key, so each feed is cached and read under its own name.
     */
    fun loadFeedFromCache(feedCacheName: String): Maybe<FeedResponse> = load(Maybe.create<FeedResponse> {
        val result = sharedPrefHelper.retrieveCaching(feedCacheName)
        val response = result?.convert<FeedResponse>()
        if (response != null) {
            it.onSuccess(response)
        } else {
            // Completing empty also skips the map below, so nothing is rebuilt when there is no
            // cache.
            it.onComplete()
        }

    }.map { feedResponse ->
        // Rebuild the mention spans, which are not part of the cached JSON
        feedResponse.feedItems.forEach {
            it.mentionsText = MentionsText(it.checkin.status, it.mentions)
            it.comments.forEach { comment -> comment.displayContentMentionsText = MentionsText(comment.content, comment.mentions) }
        }
        return@map feedResponse
    })
}
