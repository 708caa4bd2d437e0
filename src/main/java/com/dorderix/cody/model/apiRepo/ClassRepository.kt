/*
 * Fetches classes, plans and video tracking data through AloApi, running each call via safeApiCall
 * on Dispatchers.IO so outcomes arrive as ResultWrapper Success or Error. Most methods hand that
 * wrapper straight back, but getClassesWithParams unpacks the raw response to pair the body with
 * its total count, getVideoTrackEvents turns failure into empty data, and sendVideoEvent drops the
 * result entirely.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.kotlin.VideoEvent
import com.dorderix.cody.model.dataStructure.kotlin.VideoTrackingEvents
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator.Companion.safeApiCall
import com.dorderix.cody.model.requests.ClassRequestParameters
import com.dorderix.cody.model.responses.ClassSearchResponse
import kotlinx.coroutines.Dispatchers

class ClassRepository(private val aloApiService: AloApi) {
    suspend fun getClass(id: Int): ResultWrapper<PlanEntry> {
        return safeApiCall(Dispatchers.IO) { aloApiService.getClass(id) }
    }

    suspend fun getClasses(planId: Int): ResultWrapper<List<PlanEntry>> {
        val params = mapOf("plan_id" to planId)
        return safeApiCall(Dispatchers.IO) { aloApiService.getPlanEntries(params) }
    }

    suspend fun getPlan(id: Int): ResultWrapper<Plan> {
        return safeApiCall(Dispatchers.IO) { aloApiService.getPlan(id) }
    }

    suspend fun getClassesWithParams(params: ClassRequestParameters): ResultWrapper<ClassSearchResponse> {
        val cl = safeApiCall(Dispatchers.IO) {
            // Each filter list is sent as null when empty, so an unset filter is passed as absent
            // rather than as an empty list.
            aloApiService.getClasses(
                params.toMap(),
                if (params.categories.isNotEmpty()) params.categories else null,
                if (params.instructors.isNotEmpty()) params.instructors else null,
                if (params.difficulties.isNotEmpty()) params.difficulties else null,
                if (params.intensities.isNotEmpty()) params.intensities else null
            )
        }

        when (cl) {
            is ResultWrapper.Success -> {
                // The total stays a string; a response with no Total header yields "0", and the
                // body may be null.
                val total = cl.value.headers()["Total"] ?: "0"
                val result = cl.value.body()

                return ResultWrapper.Success(ClassSearchResponse(result, total))
            }

            is ResultWrapper.Error -> {
                // Only the message survives the rewrap, so the original exception type and stack
                // are lost; a null message becomes "".
                return ResultWrapper.Error(Throwable(cl.throwable.message ?: ""))
            }
        }
    }

    suspend fun getVideoTrackEvents(videoId: Int): VideoTrackingEvents {
        val params = mapOf(
            "version" to "1",
            "video_id" to videoId.toString()
        )

        // Failures are never surfaced here: an error yields VideoTrackingEvents built from two
        // empty lists.
        return when (
            val res = safeApiCall(Dispatchers.IO) {
                aloApiService.getVideoTrackingEvents(params)
            }
        ) {
            is ResultWrapper.Success -> res.value
            is ResultWrapper.Error -> VideoTrackingEvents(listOf(), listOf())
        }
    }

    /**
     * The wrapper is discarded, so a failed send is silent to the caller.
     */
    suspend fun sendVideoEvent(videoEvent: VideoEvent) {
        safeApiCall(Dispatchers.IO) {
            aloApiService.sendVideoEvent(version = 1, videoEvent = videoEvent)
        }
    }
}
