/*
 * Reads the coach list cached under "AllCoachesCache" in shared preferences in two ways. A suspend
 * function returns just the coaches or null, and an RxJava Maybe returns the whole cached
 * CoachesResponse.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.CoachesResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface

import io.reactivex.Maybe

import kotlinx.coroutines.Dispatchers

class CoachesCachedRepo(private val sharedPrefHelper: SharedPrefInterface) {

    suspend fun getCachedCoaches(): List<Coach>? {
        // The preference read runs on Dispatchers.IO inside safeApiCall, and any result other than
        // Success makes the function return null.
        val coachesCachedResponse = RetrofitCreator.safeApiCall(Dispatchers.IO) {
            sharedPrefHelper.retrieveCaching("AllCoachesCache")
        }
        if (coachesCachedResponse is ResultWrapper.Success) {
            val result = coachesCachedResponse.value
            if (result != null) {
                // The result is also null when the stored text does not convert to a
                // CoachesResponse or that response holds no coaches.
                return result.convert<CoachesResponse>()?.coaches
            }
        }
        return null
    }

    fun getJavaCachedCoaches(): Maybe<CoachesResponse> {
        // The read happens on the subscribing thread, and an absent or unconvertible entry
        // completes the Maybe empty.
        return Maybe.create<CoachesResponse> {
            val coachesCachedResponse = sharedPrefHelper.retrieveCaching("AllCoachesCache")
            val response = coachesCachedResponse?.convert<CoachesResponse>()
            if (response != null) {
                it.onSuccess(response)
            } else {
                it.onComplete()
            }

        }
    }

}
