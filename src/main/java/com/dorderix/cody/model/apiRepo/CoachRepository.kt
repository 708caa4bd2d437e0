/*
 * Fetches coach data in two styles: RxJava Singles from CoachManger passed through the load
 * extension, and suspend calls to AloApi run by RetrofitCreator.safeApiCall on the IO dispatcher.
 * getCoach keeps each fetched coach in a map keyed by id, so later lookups for that id skip the
 * network for the life of this instance. A non-empty list from getJavaCoaches is saved as JSON in
 * shared preferences.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.CoachesResponse
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CoachRepository(private val aloApi: AloApi,private val coachManger: CoachManger) : KoinComponent {
    private val sharedPrefHelper: SharedPrefInterface by inject()
    /**
     * Entries are never removed or refreshed, so a cached coach stays as first fetched while this
     * repository lives.
     */
    private val coachMap = mutableMapOf<String,Coach>()
    fun getJavaCoaches():Single<CoachesResponse> {
        // Only a list with at least one coach overwrites "AllCoachesCache"; a null or empty list
        // leaves the earlier cached JSON in place.
        val stream = coachManger.getCoaches(hashMapOf())
            .doOnSuccess { result ->
                if (result.coaches?.size?:0 > 0)sharedPrefHelper.cacheData("AllCoachesCache", result.toGsonString())
            }
        return stream.load()
    }
    fun getCategoryCoaches(categoryId:String):Single<CoachesResponse> {
        val map:HashMap<String,Any>  = HashMap()
        val stream = coachManger.getCategoryCoaches(categoryId,map)
        return stream.load()
    }
    suspend fun getCoach(coachId:String):Coach? {
        // Misses, including earlier failed fetches, hit the network again because nothing is
        // stored for them.
        if (coachMap.containsKey(coachId)){
            return coachMap[coachId]
        }
        val result = RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApi.getCoach(coachId, hashMapOf())
        }
        // Only a successful response with a non-null coach is cached.
        if (result is ResultWrapper.Success<CoachResponse>) {
            result.value.coach?.let { coachMap[coachId] = it  }
        }
        return result.result?.coach
    }
    suspend fun getCoaches():List<Coach>? {
        val result = RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApi.getCoaches(hashMapOf())
        }
        // Any non-Success result gives null, so null may mean a failed call or a response without
        // a coaches list.
        if (result is ResultWrapper.Success<CoachesResponse>) {
            return  result.value.coaches
        }
        return null
    }
}
