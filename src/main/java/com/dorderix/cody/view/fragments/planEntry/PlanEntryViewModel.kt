/*
 * Keeps the plan entry shown on screen in a BehaviorSubject, which is fed from two sources: a
 * cached copy looked up by entry id and a network request. The cached copy is pushed only while
 * the subject is still empty, so a late cache hit cannot replace an entry that has already loaded.
 * Favourite changes, user plan lists and downloaded-video checks go straight to the injected
 * repositories or the database singleton and return Rx types for the caller to subscribe to.
 */
package com.dorderix.cody.view.fragments.planEntry

import com.dorderix.cody.model.apiRepo.PlanEntryRepo
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.responses.AddToFavoriteResponse
import com.dorderix.cody.model.viewmodel.BaseViewModel
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlanEntryViewModel : BaseViewModel(), KoinComponent {

    private val planRepo by inject<PlanRepo>()
    private val planEntryRepo by inject<PlanEntryRepo>()
    private val planEntryCacheManger by inject<PlanEntryCacheManger>()


    /**
     * Has no value until loadCachedPlan or requestPlanEntry emits; after that, new subscribers get
     * the latest entry straight away.
     */
    val planEntry: BehaviorSubject<PlanEntry> by lazy {
        return@lazy BehaviorSubject.create<PlanEntry>()
    }

    var isFullScreen: Boolean = false

    fun checkDownLoadVideo(planEntry: PlanEntry): Single<DownloadFileInfo> {
        return DatabaseRepo.getInstance().checkForDownloadedVideo(planEntry)
    }

    /**
     * Reading each lazily injected property here resolves it now rather than on first use, and the
     * results are discarded.
     */
    fun create() {
        planEntry.value
        planEntryCacheManger.toString()
        planEntryRepo.toString()
        planRepo.toString()
    }

    fun loadUserPlans(): Observable<ArrayList<Plan>> {
        return planRepo.requestUserPlansFromBoth()
    }

    fun addToFavourite(planEntryId: Int): Single<AddToFavoriteResponse> {
        return planEntryRepo.addToFavourites(planEntryId)
    }

    /**
     * Returns null instead of a request when the entry has no favorite or the favorite has no id,
     * as for an entry never added to favourites.
     */
    fun removeToFavourite(planEntry: PlanEntry): Single<AddToFavoriteResponse>? {

        return planEntry.favorite?.favoriteId?.let { planEntryRepo.removeFromFavourites(it) }

    }

    fun loadCachedPlan(planEntryId: Int): Maybe<PlanEntry> {
        // The cache key is the id with a prefix, so id 42 gives "PlanEntry42"; the filter drops
        // the hit if requestPlanEntry has already filled the subject.
        return planEntryCacheManger.retrieveCachedPlanEntry("PlanEntry$planEntryId")
            .filter { !planEntry.hasValue() }
            .doOnSuccess { planEntry.onNext(it!!) }

    }

    fun requestPlanEntry(planEntryId: Int): Single<PlanEntry> {
        return planEntryRepo.requestPlanEntry(planEntryId).doOnSuccess { planEntry.onNext(it!!) }

    }

    override fun onCleared() {
        super.onCleared()

    }

    fun cachePlanEntry(it: PlanEntry) {
        planEntryCacheManger.cachePlanEntry(it);
    }
}
