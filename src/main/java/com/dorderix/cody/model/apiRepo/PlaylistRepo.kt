package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.cachRepo.PlayListCache
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistRepo(
    private val playListManger: PlayListManger,
    private val playListCache: PlayListCache,
    private val aloApi: AloApi
) : KoinComponent {

    /**
     * Taken from Koin on first use instead of through the constructor, so callers build this repo
     * with only the three arguments above.
     */
    private val sharedPrefInterface by inject<SharedPrefInterface>()

    /**
     * requesting playlist from backend and transforming to be cache the data
     * this flow returning an observer of data type array of playlist
     * @return returns full single list of available playlist from backend (cached)
     */
    fun requestPlaylist(): Single<ArrayList<Playlist>> {
        return playListManger.requestPlaylist().flatMap {
            // The cache is written before the list is emitted, so a cache read made after this
            // emission already sees the fresh list.
            playListCache.cachePlaylists(it)
            Single.just(it.playlists)
        }.load()
    }

    /**
     * request play list from reflecting mode. This flow will emit both cached and up to date data. by on first onswer
     * we request the data from backend then update the cache and emit to the result observer.
     * this approach ensure that the ui is always update even after new updates
     * @return observer of arraylist of playlist
     */
    fun requestPlaylistFromBoth(): Observable<ArrayList<Playlist>> {
        // Both sources emit into one stream, cache and network, in whichever order they finish. An
        // error from either is held back until the other completes, so a failed request still lets
        // cached data reach the UI.
        return Observable.mergeDelayError(
            playListCache.requestPlaylistsFromCache().toObservable(),
            requestPlaylist().toObservable()
        )
    }

    /**
     * internal function, use requestSinglePlaylistFromBoth the fetch only this request with no cache support
     */
    private fun requestSinglePlaylist(id: String): Single<Playlist> {
        return playListManger.requestSinglePlaylist(id).flatMap {
            // One entry per playlist id. Each successful fetch overwrites it.
            sharedPrefInterface.cacheData("SinglePlaylist" + id, it.playlist.toGsonString())
            Single.just(it.playlist)
        }.load()
    }

    /**
     * using cache first fetch from network then update data when its fetched
     * @return observer between cache and request mode
     */
    fun requestSinglePlaylistFromBoth(id: String): Observable<Playlist> {
        return Observable.mergeDelayError(
            playListCache.requestSinglePlaylistFromCache(id).toObservable(),
            requestSinglePlaylist(id).toObservable()
        )
    }

    /**
     * internal function, use requestPlaylistPlanEntriesFromBoth the fetch only this request with no cache support
     * this function responsible of downloading playlist session and update the cache
     * @param id playlist id
     * @param pageNum page number; only the first page is cached
     * @return result observer
     */
    private fun requestPlaylistPlanEntries(
        id: String,
        pageNum: Int
    ): Single<List<PlanEntry>> {
        return playListManger.requestPlaylistPlanEntries(id, HashMap<String, Any?>())
            .flatMap { res ->
                val entriesRespose = res
                // Only page 1 is cached, and only its first 8 entries. A page of 20 stores 8.
                if (pageNum.toString() == "1") {
                    val cacheSize = entriesRespose.planEntries?.take(8)
                    sharedPrefInterface.cacheData(
                        "PlaylistPlanEntries" + id,
                        cacheSize?.toGsonString()
                    )
                }
                // If planEntries is null, null is also handed to cacheData above for page 1.
                Single.just(entriesRespose.planEntries!!)
            }.load()
    }

    /**
     * request playlistEntries with caching fast subscribe
     * @return observable of list of plan entries
     */
    fun requestPlaylistPlanEntriesFromBoth(id: String, pageNum: Int): Observable<List<PlanEntry>> {
        return Observable.mergeDelayError(
            playListCache.requestPlaylistPlanEntries(id, pageNum).toObservable(),
            requestPlaylistPlanEntries( id, pageNum).toObservable()
        )
    }



    fun followPlaylist(id: String): Single<Int> {
        return playListManger.followPlaylist(id).map {
            // Emits only the HTTP status code. Callers decide success from its value.
            it.code()
        }.load()
    }

    fun unFollowPlaylist(id: String): Single<Int> {
        return playListManger.unFollowPlaylist(id).map {
            it.code()
        }.load()
    }



    /**
     * fetches a page of featured playlists; the first page is also cached
     */
    suspend fun listPlayListPaging(order: String?, pageSize: Int, pageNumber: Int): ResultWrapper<PlaylistsResponse> {
        return RetrofitCreator.safeApiCall(Dispatchers.IO) {
            aloApi.listFeaturedPlaylistsPagination(
                HashMap<String, Any?>().apply {
                    put("order", order)
                    put("per_page", pageSize)
                    put("page", pageNumber)
                }
            )
        }.apply {
            // Only the first page is stored under one fixed key, so the cache always holds the top
            // of the featured list for the last order used.
            if (pageNumber == 1) {
                sharedPrefInterface.cacheData(
                    "FeaturedPlaylistsCache",
                    result?.playlists?.toGsonString()
                )
            }
        }
    }
}
