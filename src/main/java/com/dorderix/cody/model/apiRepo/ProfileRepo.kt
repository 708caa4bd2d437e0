/*
 * Adapts ProfileManger's Rx calls into app-level results such as calendar dates, stats, profiles,
 * follow actions, private follow requests and the mention list. Most calls pass through load, but
 * the mention list subscribes on the IO scheduler itself. A profile is read from both UserCache
 * and the network, and the network copy can be saved to shared preferences.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.model.dataStructure.profileDS.PendingFollowRequest
import com.dorderix.cody.model.dataStructure.profileDS.Profile
import com.dorderix.cody.model.dataStructure.profileDS.StatsResponse
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

import retrofit2.Response

class ProfileRepo(private val profileManger: ProfileManger, private val userCache: UserCache):KoinComponent {

    private val sharedPrefInterface by inject<SharedPrefInterface>()
    private val scheduler by inject<Scheduler>(named("delay scheduler"))

    /**
     * Sends month and year as a query map, then hands the same month to getList to turn the
     * response into a list of Date.
     */
    fun requestCalendarData(userId: String, activityId: String, month: Int, year:Int):Single<ArrayList<Date>> {
        return load(profileManger.requestCalendarData(userId, activityId, hashMapOf("month" to month, "year" to year)).map { it.getList(month) })
    }
    fun requestStatsData(userId: String):Single<StatsResponse> {
        return load(profileManger.requestStatsData(userId).map { it.updateFields() })
    }
    /**
     * When canCache is true, the profile's Gson string is stored under ProfileStateCache followed
     * by userId (for example ProfileStateCache42) before the profile is emitted.
     */
    private fun requestProfileData(userId:String, canCache: Boolean):Single<Profile>{
        return load(profileManger.requestProfileData(userId).flatMap {
            if (canCache)
                sharedPrefInterface.cacheData("ProfileStateCache${userId}", it.toGsonString())
            return@flatMap Single.just(it)
            })
    }
    /**
     * Emits up to two profiles, one from UserCache and one from the network, in the order they
     * arrive. mergeDelayError holds back an error from one source until the other finishes, so a
     * network failure still lets the cached profile through. Each item is shifted 200 ms on the
     * injected delay scheduler.
     */
    fun requestProfileDataFromBoth(userId:String, canCache: Boolean):Observable<Profile>{
        return Observable.mergeDelayError(userCache.getProfileFromCache(userId).toObservable(),
            requestProfileData(userId, canCache)
                .toObservable())
            .delay(200, TimeUnit.MILLISECONDS, scheduler)
    }
    /**
     * Discards the response body and emits a new Any, so callers learn only whether the call
     * succeeded or failed.
     */
    fun requestUnfollow(userRelation: Int):Single<Any>{
        return load(profileManger.requestUnfollow(userRelation).map { Any() })
    }

    /**
     * Copies the response id into relationId as an Int and createdAt into updatedAtStr. A null
     * field leaves that UserRelation default in place.
     */
    fun requestFollow(username: String):Single<UserRelation> {
        return load(profileManger.requestFollow(username).map {
            UserRelation().apply {
                it.id?.let { relationId = it.toInt() }
                it.createdAt?.let { updatedAtStr = it }
            }
        })
    }
    fun requestPrivateFollow(userId: String): Single<PendingFollowRequest>{
        // The follower id comes from the cached user. With no cached user or no userID, an empty
        // string is sent instead.
        return load(profileManger.requestPrivateFollow(userCache.getUserFromCache()?.userID?.toString() ?: "", userId).map { it.followRequest })
    }
    fun requestPrivateUnFollow(requestId:Int): Single<Response<DeleteResponse>> {
        return load(profileManger.requestPrivateDelete(requestId))
    }
    fun updatePrivateFollow(relation:Int, status: String):Single<PendingFollowRequest>{
        return load(profileManger.updatePrivateFollow(relation, hashMapOf("follower_request[status]" to status)).map { it.followRequest })
    }
    /**
     * A null mentionList makes !! throw inside map, and subscribers receive that as onError.
     */
    fun requestMentionList():Single<ArrayList<User>>{
        return profileManger.requestMentionList()
            .map { it.mentionList!! }
            .subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())
    }
}
