/*
 * Wraps the plan-entry endpoints of the injected PlanEntryManger: each method builds a query map,
 * calls one endpoint, optionally reshapes or caches the reply, and ends with the load() extension.
 * The favourites, accessed-items and home-class calls hand the response to PlanEntryCacheManger
 * inside map, so caching happens only after a successful reply and before the value reaches the
 * subscriber. Adding a favourite is the one call that reads the raw HTTP response and turns an
 * error body into a normal value.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.AddToFavoriteResponse
import com.dorderix.cody.model.responses.TrendingClassesResponse
import com.dorderix.cody.model.util.load
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

import io.reactivex.Observable
import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlanEntryRepo : KoinComponent {
    /**
     * Both collaborators are resolved lazily from Koin on first use, so they must be registered in
     * a loaded module before any request method runs.
     */
    private val planEntryManger by inject<PlanEntryManger>()
    private val planEntryCacheManger by inject<PlanEntryCacheManger>()

    fun requestPlanEntries(planId: Int): Observable<PlanEntriesResponse> {
        val prams = HashMap<String, Any>()
        prams["plan_id"] = planId
        return planEntryManger.requestPlanEntries(
            prams
        )
            .load()
            .toObservable()

    }

    /**
     * Sends an empty query map; if the reply has no plan_entry, the !! throws inside map and the
     * Single fails with a NullPointerException.
     */
    fun requestPlanEntry(planEntryId: Int): Single<PlanEntry> {
        return planEntryManger.requestPlanEntry(
            planEntryId, HashMap()
        )
            .map { it.planEntry!! }
            .load()
    }

    fun addToFavourites(
        entryId: Int
    ): Single<AddToFavoriteResponse> {
        val hashMap = HashMap<String, Any>()
        hashMap["plan_entry_id"] = entryId
        // A non-2xx reply does not fail the stream here: its JSON error body is parsed with Gson
        // into AddToFavoriteResponse, and when there is no error body a default instance is
        // emitted instead.
        return planEntryManger.addToFavourite(hashMap).map {
            if (it.isSuccessful) {
                return@map it.body()
            } else {
                var addToFavoriteResponse = it.errorBody()?.string()
                    ?.let { errorBody ->
                        RetrofitCreator
                            .getInstance()
                            .gsonBuilder
                            .addDeserializationExclusionStrategy(object : ExclusionStrategy {
                                // Neither override excludes anything, so every field of the error
                                // body can be deserialized.
                                override fun shouldSkipField(f: FieldAttributes?): Boolean = false

                                override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
                            })
                            .create()
                            .fromJson(
                                errorBody,
                                AddToFavoriteResponse::class.java
                            )
                    }
                if (addToFavoriteResponse == null) {
                    addToFavoriteResponse = AddToFavoriteResponse()
                }
                return@map addToFavoriteResponse
            }
        }.map {
            it
        }.load()
    }

    fun removeFromFavourites(
        favouriteId: Int
    ): Single<AddToFavoriteResponse> {
        return planEntryManger.removeToFavourite(
            favouriteId,
            hashMapOf()
        ).load()
    }


    fun listFavourites(): Single<ArrayList<FavoritePlanEntry>> {
        return planEntryManger.listFavourites(
            hashMapOf()
        ).map {
            // The whole response is cached, but only its favorites list is emitted.
            planEntryCacheManger.cacheFavouritesList(it)
            it.favorites
        }.load()
    }

    fun listTreading(): Single<TrendingClassesResponse> {
        return planEntryManger.listTrendingClasses(
            hashMapOf()
        ).load()
    }

    fun listAccessedItems(): Single<ListAccessedItems> {
        return planEntryManger.listAccessItems(
            hashMapOf()
        ).map {
            planEntryCacheManger.listCachedAccessedItems(it)
            it
        }
            .load()
    }

    /**
     * The path is chosen per call: isTrending = true requests API_BASE_URL +
     * "api/v1/plan_entries/trending", and false requests the short_plan_entries path. The same
     * flag is passed to cacheHomeClasses with the response.
     */
    fun listHomeClasses(isTrending: Boolean): Single<ArrayList<PlanEntry>> {
        return planEntryManger.listHomeClasses(
            URLRepository.API_BASE_URL + if (isTrending) "api/v1/plan_entries/trending" else "api/v1/plan_entries/short_plan_entries",
            hashMapOf()
        ).map {
            planEntryCacheManger.cacheHomeClasses(it, isTrending)
            it.responseClasses
        }.load()

    }
}
