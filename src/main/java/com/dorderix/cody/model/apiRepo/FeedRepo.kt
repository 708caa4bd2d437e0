/*
 * Wraps the feed HTTP calls in Single streams: each method builds a parameter map, calls the
 * injected FeedManger and, for feed reads, attaches MentionsText objects to every workout item and
 * comment before passing the result on. requestFeed also stores the whole response as a JSON
 * string under the given cache name through SharedPrefInterface. Most methods finish with load().
 * The like and unlike calls instead set their own schedulers from SchedulerProvider, subscribing
 * on its single scheduler and observing on its ui scheduler.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.feed.FeedResponse
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.view.lib.MentionsText
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import retrofit2.Response

class FeedRepo(private val feedManger: FeedManger) : KoinComponent {

    private val sharedPrefInterface: SharedPrefInterface by inject()
    private val userCache: UserCache by inject()

    fun requestFeed(
        feedURL: String?,
        limit: String?,
        beforeId: String?,
        feedCacheName: String?
    ): Single<FeedResponse> = feedManger.requestFeed(URLRepository.API_BASE_URL + feedURL,
        hashMapOf<String, Any>().apply {
            // A null limit or beforeId is left out of the query map rather than sent as an empty
            // value.
            limit?.let {
                put("limit", it)
            }
            beforeId?.let {
                put("before_id", it)
            }
        }
    ).map {
        // Builds the display text in place on the parsed items, so callers get items that already
        // carry mentionsText and displayContentMentionsText.
        it.feedItems.forEach { workoutItem ->
            workoutItem.mentionsText =
                MentionsText(workoutItem.checkin.status, workoutItem.mentions)
            workoutItem.comments.forEach { comment ->
                comment.displayContentMentionsText =
                    MentionsText(comment.content, comment.mentions)
            }
        }
        // Caching happens only when a cache name is given, and it runs inside map, so a failed
        // request writes nothing to the cache.
        feedCacheName?.let { cacheName ->
            sharedPrefInterface.cacheData(cacheName, it.toGsonString())
        }
        it
    }.load()

    fun requestFeedItem(messageId: Int): Single<FeedResponse> =
        feedManger.requestFeedItem(messageId, hashMapOf<String, Any>())
            .map {
                // Wraps the single returned item in a fresh FeedResponse with a one-element list,
                // so callers can handle it the same way as a feed page.
                FeedResponse().apply {
                    feedItems = arrayListOf()
                    it.feedItem?.mentionsText =
                        MentionsText(it.feedItem?.checkin?.status, it.feedItem?.mentions)
                    it.feedItem?.comments?.forEach { item ->
                        item.displayContentMentionsText =
                            MentionsText(item.content, item.mentions)
                    }
                    feedItems.add(it.feedItem)
                }
            }.load()

    fun requestDeleteWorkout(messageId: Int): Single<Response<DeleteResponse>> =
        feedManger.requestDeleteWorkout(messageId, hashMapOf<String, Any>()).load()

    /**
     * The admin delete sends messageId as a string in the map, whereas requestDeleteWorkout passes
     * it as a separate argument.
     */
    fun requestDeleteWorkoutAdmin(messageId: Int): Single<Response<DeleteResponse>> =
        feedManger.requestDeleteWorkoutAdmin(hashMapOf<String, Any>().apply {
            put("id", "$messageId")
        }).load()

    /**
     * Reports are typed as message, and the workout is identified by type_id.
     */
    fun requestReportWorkout(messageId: Int): Single<Response<DeleteResponse>> =
        feedManger.requestReportWorkout(hashMapOf<String, Any>().apply {
            put("type", "message")
            put("type_id", "$messageId")
        }).load()

    /**
     * Pairs the cached current user with the id of the like returned by the server.
     */
    fun likeRequest(messageId: Int): Single<UserRelation> {
        return feedManger.likeRequest(hashMapOf<String, Any>().apply {
            put("like[message_id]", "$messageId")
        }).map {
            UserRelation().apply {
                user = userCache.getUserFromCache()
                relationId = it.like.id
            }
        }
            .subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).single())
            .observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())
    }

    /**
     * Unlike returns the raw Response without load() and uses the same scheduler pair as
     * likeRequest.
     */
    fun unLikeRequest(messageId: Int): Single<Response<DeleteResponse>> {
        return feedManger.unLikeRequest(messageId, hashMapOf<String, Any>())
            .subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).single())
            .observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())
    }
}
