/*
 * Fetches music-service credentials and a video's music events through AloApi. Each call runs on
 * the IO dispatcher inside RetrofitCreator.safeApiCall, and the repository hands back the
 * resulting ResultWrapper.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feedfm.FeedFmCredentials
import com.dorderix.cody.model.dataStructure.feedfm.FeedFmEventsItem
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import kotlinx.coroutines.Dispatchers

class FeedFmRepository constructor(private val aloApiService: AloApi) {


    suspend fun getCredentials(): ResultWrapper<FeedFmCredentials> {
        return RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApiService.getCredentials()
        }
    }

    suspend fun getMusicEvents(videoId :  Int): ResultWrapper<List<FeedFmEventsItem>> {
        val safeCall = RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApiService.getMusicEvents(videoId)
        }
        // Success is rewrapped with its value converted by toList(), and Error passes through
        // unchanged. Having no else branch, this when compiles only while these two cases cover
        // ResultWrapper.
        return when (safeCall) {
            is ResultWrapper.Success -> ResultWrapper.Success(safeCall.value.toList())
            is ResultWrapper.Error -> safeCall
        }
    }

}
