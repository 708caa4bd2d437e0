/*
 * Loads three user collections (plans, favorite plan entries and playlists), each from a local
 * cache and from the server at once. Every pipeline wraps its list in a DataWrapper tagged as
 * cache or server and pushes the list into a BehaviorSubject that views observe. A cached list is
 * dropped once its subject already holds a value, so a server list that arrived first is never
 * replaced by the cached one. Loading starts only when the caller subscribes to the returned
 * Observable.
 */
package com.dorderix.cody.view.fragments.home.myPractice

import androidx.lifecycle.MutableLiveData

import com.dorderix.cody.model.apiRepo.PlanEntryRepo
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.apiRepo.PlaylistRepo
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.cachRepo.PlayListCache
import com.dorderix.cody.model.dataStructure.kotlin.DataWrapper
import com.dorderix.cody.model.dataStructure.kotlin.LoadType
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.viewmodel.BaseViewModel

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class MyPracticeViewModel : BaseViewModel(), KoinComponent {
    /**
     * BehaviorSubject replays the latest list to each new subscriber, and its hasValue() is what
     * the cache filters check.
     */
    val userPlans: BehaviorSubject<List<Plan>> by lazy { BehaviorSubject.create<List<Plan>>() }
    val userPlanEntries: BehaviorSubject<List<FavoritePlanEntry>> by lazy {
        BehaviorSubject.create<List<FavoritePlanEntry>>()
    }
    val userPlayList by lazy { BehaviorSubject.create<List<Playlist>>() }
    private val planRepo: PlanRepo by inject()
    private val planEntryRepo: PlanEntryRepo by inject()
    private val planCache: PlanCache by inject()
    private val planEntryCacheManger: PlanEntryCacheManger by inject()
    private val playlistRepo: PlaylistRepo by inject()
    private val playListCache: PlayListCache by inject()

    private val _userSeries: MutableLiveData<List<Plan>> = MutableLiveData();
    val userSeries = _userSeries

    /**
     * True once each of the three pipelines has published at least one list.
     */
    fun hasData() =
        userPlans.hasValue() && userPlanEntries.hasValue() && userPlayList.hasValue()

    /**
     * Both sources are subscribed together. mergeDelayError holds back an error from one source
     * until the other finishes, so a server failure still lets the cached list reach the
     * subscriber first.
     */
    fun loadUserPlans(): Observable<DataWrapper<ArrayList<Plan>>> {
        return Observable.mergeDelayError(loadUserPlanFromCache(), loadUserPlanFromServer())
    }

    fun loadUserSeriesFromServer(): Observable<ArrayList<Plan>> {
        // Unlike loadUserPlans, this reads no cache and leaves userPlans untouched. postValue lets
        // the result be set from a background thread.
        return planRepo.requestUserPlansFromServer().doOnSuccess { it -> _userSeries.postValue(it) }.toObservable()
    }
    //region loadUserPlans

    // Cached data is only published while nothing has been loaded yet
    private fun loadUserPlanFromCache(): Observable<DataWrapper<ArrayList<Plan>>> {
        return planCache.requestUserPlansCacheInFile()
            .map { DataWrapper(LoadType.TYPE_CACHE, it) }
            .filter { !userPlans.hasValue() }
            .doOnSuccess { userPlans.onNext(it.mData!!) }
            .toObservable()
    }

    private fun loadUserPlanFromServer(): Observable<DataWrapper<ArrayList<Plan>>> {
        // A server result is always published, replacing any cached list already in userPlans.
        return planRepo.requestUserPlansFromServer()
            .map { DataWrapper(LoadType.TYPE_SERVER, it) }
            .doOnSuccess { userPlans.onNext(it.mData!!) }
            .doOnError { Timber.d(it) }
            .load().toObservable()
    }

    //endregion
    //region loadFavour
    fun loadUserFavouratePlanEntries(): Observable<DataWrapper<ArrayList<FavoritePlanEntry>>> {
        return Observable.mergeDelayError(loadCachedClasses(), getClassesFromServer())
    }

    private fun loadCachedClasses(): Observable<DataWrapper<ArrayList<FavoritePlanEntry>>> {
        // Same cache-then-skip rule as the plan pipeline, applied to favorites.
        return planEntryCacheManger.retrieveCacheFavourites()
            .map { DataWrapper(LoadType.TYPE_CACHE, it) }
            .filter { !userPlanEntries.hasValue() }
            .doOnSuccess { userPlanEntries.onNext(it.mData!!) }
            .toObservable()
    }

    private fun getClassesFromServer(): Observable<DataWrapper<ArrayList<FavoritePlanEntry>>> {
        // Unlike the plan server path, errors here are not logged and load() is not applied.
        return planEntryRepo.listFavourites()
            .map { DataWrapper(LoadType.TYPE_SERVER, it) }
            .doOnSuccess { userPlanEntries.onNext(it.mData!!) }
            .toObservable()

    }

    //endregion
    //region PlayListPractice
    private fun requestPlaylist(): Observable<DataWrapper<ArrayList<Playlist>>> {
        return playlistRepo.requestPlaylist().map { DataWrapper(LoadType.TYPE_SERVER, it) }
            .doOnSuccess { userPlayList.onNext(it.mData!!) }
            .toObservable()
    }

    private fun loadPlayListFormCahe(): Observable<DataWrapper<ArrayList<Playlist>>> {
        return playListCache.requestPlaylistsFromCache()
            .map { DataWrapper(LoadType.TYPE_CACHE, it) }
            .filter { !userPlayList.hasValue() }
            .doOnSuccess { userPlayList.onNext(it.mData!!) }
            .toObservable()
    }

    fun requestPlaylistFromBoth(): Observable<DataWrapper<ArrayList<Playlist>>> {
        // Same merge as loadUserPlans: cache and server run together, and any error is delayed
        // until the other source ends.
        return Observable.mergeDelayError(loadPlayListFormCahe(), requestPlaylist())
    }
    //endregion

    override fun onCleared() {
        super.onCleared()
        // The subjects are given empty lists rather than completed, so current subscribers receive
        // an empty list.
        userPlans.onNext(emptyList())
        userPlayList.onNext(emptyList())
        userPlanEntries.onNext(emptyList())
    }
}
