/*
 * Exposes a training plan and its entries to a screen, keeps the cached plan in step with entries
 * fetched from the repository, and works out the download state and progress of the plan's videos.
 * Both entry requests re-emit the shared plan subject after a fetch, so subscribers to plan see
 * new entries without asking again. checkDownloadState reads the cached user and the download
 * records and folds them into one status for the plan. The class also holds a full-screen flag and
 * nudges a parent fragment's MotionLayout.
 */
package com.dorderix.cody.view.fragments.trainingHome.viewmodel

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment

import com.dorderix.cody.R
import com.dorderix.cody.model.apiRepo.DeleteResponse
import com.dorderix.cody.model.apiRepo.PlanEntryRepo
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.viewmodel.BaseViewModel
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import com.dorderix.cody.view.fragments.trainingHome.ClassesInSeriesFragment

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import kotlin.math.max

import org.koin.core.component.get
import org.koin.core.component.inject

import retrofit2.Response

import timber.log.Timber

class TrainingPlanFragmentViewModel : BaseViewModel() {

    private val planEntryRepo: PlanEntryRepo by inject()
    private val planRepo: PlanRepo by inject()
    private val planCache = get<PlanCache>()

    val plan: BehaviorSubject<Plan> by lazy { BehaviorSubject.create<Plan>() }
    val userCache: UserCache by inject()
    val downloadsContract: DownloadsContract by inject()
    /**
     * Seeded with false so that the flag always has a value before the first toggle.
     */
    private val fullScreenState: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>().also { it.onNext(false) } }

    /**
     * Entries may come back as null here. After each emission has reached the subscriber, the held
     * plan is updated and re-emitted, but only if a plan is already held and its entries differ by
     * equality. The same Plan object is changed in place rather than replaced.
     */
    fun requestPlanEntries(planId: Int): Observable<List<PlanEntry>?> =
        planEntryRepo.requestPlanEntries(planId).map { it.planEntries }.doAfterNext { updated ->
            val value = plan.value
            if (value != null && value.planEntries != updated) {
                value.planEntries = updated
                plan.onNext(value)
            }
        }

    /**
     * Same as requestPlanEntries, except that a null entry list becomes an empty list, so the
     * stored plan never gets null entries from this path.
     */
    fun requestPlanEntriesFromServer(planId: Int): Observable<List<PlanEntry>> =
        planEntryRepo.requestPlanEntries(planId).map {
            it.planEntries ?: listOf<PlanEntry>()
        }.doAfterNext { updated ->
            val value = plan.value
            if (value != null && value.planEntries != updated) {
                value.planEntries = updated
                plan.onNext(value)
            }
        }

    fun getPlan(planId: Int): Observable<Plan> = planRepo.loadPlanFromBoth(planId)

    fun loadDownloadDataFromDB(workouts: List<DataHolder>): Single<List<DataHolder>> =
        DatabaseRepo.getInstance().loadDownloadDataFromDB(workouts)

    fun requestUnSubscribe(subscriptionId: Int): Single<Response<DeleteResponse>> =
        planRepo.requestUnSubscribe(subscriptionId)

    fun checkDownloadState(
        workouts: List<PlanEntry>,
        planId: Int
    ): Single<ClassesInSeriesFragment.DownloadStatus> {
        return Single.create<ClassesInSeriesFragment.DownloadStatus> { emitter ->
            try {
                val user = userCache.getUserFromCache()
                if (user != null) {
                    var progress = 0.0
                    var maxProgress = 0.0
                    val userID = user.userID
                    val planDownloadStatus = downloadsContract.getDownloadById(
                        planId, userID, 1
                    )
                    var planDownloadState = planDownloadStatus.state
                    val downloadStateList = ArrayList<DownloadState>()
                    var isAll = true
                    val urlSet = mutableSetOf<String>()
                    // Each entry adds exactly one state to downloadStateList, so index always
                    // points at the state just added for that entry.
                    workouts.forEachIndexed { index, planEntry ->
                        val video = planEntry.videoItem
                        if (video != null) {
                            val videoUrl = video.mp4
                            val videoId = video.id
                            // Entries with no URL, or with a URL already checked, count as
                            // COMPLETED and leave isAll unchanged. Two entries sharing one video
                            // are therefore looked up only once.
                            if (!videoUrl.isNullOrEmpty() && !urlSet.contains(videoUrl)) {
                                val workoutDownloadStatus = downloadsContract.getWorkoutDownloadStatus(
                                    videoUrl,
                                    videoId,
                                    userID
                                )
                                downloadStateList.add(workoutDownloadStatus.fileState)
                                urlSet.add(videoUrl)
                                // isAll stays true only while every looked-up video is COMPLETED.
                                // With an empty workouts list it stays true, so the plan is
                                // reported COMPLETED.
                                isAll =
                                    isAll && downloadStateList.getOrNull(index) == DownloadState.COMPLETED
                            } else {
                                downloadStateList.add(DownloadState.COMPLETED)
                            }
                        } else {
                            downloadStateList.add(DownloadState.COMPLETED)
                        }
                    }
                    when {
                        // Per-video states take priority over the stored plan state. If all videos
                        // are done, the plan counts as done whatever was stored; a plan stored as
                        // COMPLETED falls back to NOT_DOWNLOADED if any video is missing.
                        isAll -> planDownloadState =
                            DownloadState.COMPLETED
                        planDownloadState == DownloadState.COMPLETED && downloadStateList.any { it == DownloadState.NOT_DOWNLOADED } -> planDownloadState =
                            DownloadState.NOT_DOWNLOADED
                    }
                    // Progress is measured only for a running or paused download. Every other
                    // state reports 0 of 0.
                    if (planDownloadState != DownloadState.PAUSED && planDownloadState != DownloadState.IN_PROGRESS) {
                        progress = 0.0
                        maxProgress = 0.0
                    } else {
                        // sizes are summed in megabytes
                        planDownloadStatus.videoUrls.forEach {
                            val downloadedAndTotalSizeBytesForUrl =
                                downloadsContract.getDownloadedAndTotalSizeBytesForUrl(
                                    userID,
                                    it
                                )
                            // URLs with no size record add nothing to either total.
                            if (downloadedAndTotalSizeBytesForUrl != null) {
                                progress += downloadedAndTotalSizeBytesForUrl.first / DatabaseRepo.BYTES_IN_MEGABYTE
                                maxProgress += downloadedAndTotalSizeBytesForUrl.second / DatabaseRepo.BYTES_IN_MEGABYTE
                            }
                        }
                        // show at least 1% once a download is running
                        progress = max(maxProgress / 100, progress)
                    }

                    val downloadStatus = ClassesInSeriesFragment.DownloadStatus(
                        progress,
                        maxProgress,
                        downloadStateList,
                        planDownloadState
                    )
                    emitter.onSuccess(downloadStatus)
                } else {
                    // Without a cached user no status can be built, so subscribers get an error
                    // instead.
                    emitter.onError(IllegalStateException("No user in cache"))
                }
            } catch (e: Exception) {
                // Any exception from the cache or download lookups ends the Single with that
                // error, and the message is logged.
                emitter.onError(e)
                Timber.d("error: ${e.message}")
            }
        }.load()
    }

    fun startPlanRemoveTask(planId: Int): Single<Any> =
        DatabaseRepo.getInstance().removePlanTask(planId)

    /**
     * Flips the flag; a missing value is treated as false, so the first call sets it to true.
     */
    fun fullScreenUpdate() =
        fullScreenState.onNext(!(fullScreenState.value ?: false))

    /**
     * Null plans are ignored, so the cache keeps whatever it held.
     */
    fun updatePlanInCache(plan: Plan?) {
        if (plan != null) {
            planCache.cachePlan(plan)
        }
    }

    fun moveTheMotionLayout(parentFragment: Fragment?) {
        val fragmentHostContainer = parentFragment?.view?.findViewById<MotionLayout>(R.id.motion)
        val progress = fragmentHostContainer?.progress
        // The layout moves only when it sits between its start (0) and end (1) states, and each
        // call adds 0.01. If the parent, its view or the MotionLayout is missing, progress is
        // null; the check passes, but the safe-call assignment does nothing.
        if (progress != 0f && progress != 1f) {
            fragmentHostContainer?.progress = (progress ?: 0f) + 0.010f
        }
    }

}
