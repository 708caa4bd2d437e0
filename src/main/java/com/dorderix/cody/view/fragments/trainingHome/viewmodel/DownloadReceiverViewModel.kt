/*
 * Turns download-progress broadcasts into typed updates on a single stream. An inner
 * BroadcastReceiver reads each intent's extras, picks a branch by action and pushes a plan or
 * workout update into downloadUpdate, whose subscribers must check the type. Plan updates pass
 * only when their planId matches this view model's planId, so that field should be set before
 * broadcasts arrive.
 */
package com.dorderix.cody.view.fragments.trainingHome.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.viewmodel.BaseViewModel

import io.reactivex.subjects.BehaviorSubject


import timber.log.Timber

class DownloadReceiverViewModel: BaseViewModel(){

    /**
     * Compared with each plan broadcast's planId; Bundle.getInt returns 0 for a missing key, which
     * also equals this initial value.
     */
    var planId: Int = 0

    /**
     * A BehaviorSubject replays the latest update to each new subscriber, so a late subscriber
     * still sees current progress.
     */
    val downloadUpdate: BehaviorSubject<Any> by lazy { BehaviorSubject.create<Any>() }

    val mReceiver by lazy { DownloadProgressReceiver() }

    inner class DownloadProgressReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                val extras: Bundle? = intent.extras
                extras?.let {
                    if (intent.action == "com.dorderix.cody.downloader.PUBLISH_PLAN") {
                        val broadcastPlanId = it.getInt("planId")
                        if (broadcastPlanId == planId) {
                            val downloadStatus: Int = it.getInt("downloadStatus")
                            val downloadedBytes = it.getInt("downloadedBytes")
                            // The result goes into a Double field, so the division is not
                            // truncated to whole megabytes.
                            val totalDownloadedMB = downloadedBytes / DatabaseRepo.BYTES_IN_MEGABYTE
                            downloadUpdate.onNext(
                                PlanDownloadUpdate(
                                DownloadState.fromInt(downloadStatus), totalDownloadedMB, broadcastPlanId)
                            )
                        }
                    }else if (intent.action == "com.dorderix.cody.downloader.PUBLISH_WORKOUT") {
                        // Workout broadcasts are not filtered by planId; every one is forwarded.
                        val downloadStatus: Int = it.getInt("downloadStatus")
                        val downloadedBytes: Int = it.getInt("downloadedBytes")
                        // A missing URL becomes an empty string rather than null.
                        val downloadUrl: String = it.getString("workoutUrl")?:""
                        val progress: Int = it.getInt("com.dorderix.cody.progress")
                        downloadUpdate.onNext(
                            WorkoutDownloadUpdate(
                                DownloadState.fromInt(downloadStatus),downloadedBytes.toLong(), downloadUrl, progress))
                    }
                }
            }catch (e: Exception){
                // Failures are only logged, and no update is emitted for that broadcast.
                Timber.d("error: ${e.message}")
            }

        }
    }

    data class PlanDownloadUpdate(
        val downloadStatus: DownloadState,
        val totalDownloadedMB: Double,
        val planId: Int)

    data class WorkoutDownloadUpdate(
        val downloadWorkoutStatus: DownloadState,
        var downloadedWorkoutBytes: Long,
        val downloadedUrl: String,
        val progress: Int)

}
