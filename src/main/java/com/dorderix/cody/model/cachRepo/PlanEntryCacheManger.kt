/*
 * Saves plan entries, favourites, accessed items and home classes as Gson strings in shared
 * preferences, and reads them back as RxJava Maybe sources. Each kind of data has its own key,
 * either fixed or a prefix plus an id. A read only finds data when it builds the same key as the
 * write. Each reader parses the stored string when subscribed, emits the object or completes empty
 * when nothing parses, and some then map the response down to the part callers use.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.apiRepo.ListAccessedItems
import com.dorderix.cody.model.apiRepo.PlanEntriesResponse
import com.dorderix.cody.model.apiRepo.PlanEntryResponse
import com.dorderix.cody.model.dataStructure.abstraction.NewAccessedItemBase
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.responses.HomeClassesResponse
import com.dorderix.cody.model.responses.ListFavoritesResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import io.reactivex.Maybe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PlanEntryCacheManger : KoinComponent {
    /**
     * Resolved from Koin in the property initializer, so a SharedPrefInterface binding must be
     * registered before the first instance is constructed.
     */
    private val sharedPrefHelper: SharedPrefInterface = get()
    companion object {
        // Prefix for per-entry keys; the entry id is appended, so entry 42 is stored under
        // "PlanEntry42".
        const val PLAN_ENTRY_CACHE_NAME = "PlanEntry"
    }


    fun cachePlanEntry(planEntry: PlanEntry) {
        sharedPrefHelper.cacheData(PLAN_ENTRY_CACHE_NAME + planEntry.entryId, planEntry.toGsonString())
    }

    fun cacheFavouritesList(favouriteResponse: ListFavoritesResponse) {
        sharedPrefHelper.cacheData("AllFavoritesCache", favouriteResponse.toGsonString())
    }

    fun listCachedAccessedItems(list: ListAccessedItems) {
        val accessedItems: List<NewAccessedItemBase>? = list.accessedItems
        run {
            // Only the item list is serialized, not the ListAccessedItems wrapper around it.
            sharedPrefHelper.cacheData("AccessedItemsCache", (accessedItems as Any).toGsonString())
        }
    }

    fun cacheHomeClasses(homeClasses: HomeClassesResponse, isTrending: Boolean) {
        // The flag picks one of two fixed keys, so trending and short classes are cached side by
        // side, and each write replaces the previous one of its kind.
        if (isTrending)
            sharedPrefHelper.cacheData("TrendingClassesCache", homeClasses.toGsonString())
        else
            sharedPrefHelper.cacheData("ShortClassesCache", homeClasses.toGsonString())
    }

    fun retrievePlanEntries(key: String): Maybe<PlanEntriesResponse> {
        return Maybe.create<PlanEntriesResponse> {
            // The caller's key gets the "PlanEntries" prefix, so passing "7" reads "PlanEntries7".
            val data = sharedPrefHelper.retrieveCaching("PlanEntries$key")
            val entity = data?.convert<PlanEntriesResponse>()
            if (entity != null)
                it.onSuccess(entity)
            else
                it.onComplete()
        }.load()
    }

    fun retrieveCachedPlanEntry(key: String): Maybe<PlanEntry> {
        return Maybe.create<PlanEntryResponse> {
            // Unlike the other readers, this one uses the key exactly as given, with no prefix
            // added.
            val data = sharedPrefHelper.retrieveCaching(key)
            val entity = data?.convert<PlanEntryResponse>()
            if (entity != null)
                it.onSuccess(entity)
            else
                it.onComplete()
        }.map { it.planEntry!! }.load()
    }

    fun retrieveCacheFavourites(): Maybe<ArrayList<FavoritePlanEntry>> {
        return Maybe.create<ArrayList<FavoritePlanEntry>> {
            val data = sharedPrefHelper.retrieveCaching("AllFavoritesCache")
            val response = data?.convert<ListFavoritesResponse>()
            if (response != null)
                it.onSuccess(response.favorites)
            else
                it.onComplete()
        }.load()
    }

    fun loadCachedAccessItems(): Maybe<ListAccessedItems> {
        return Maybe.create<ListAccessedItems> {
            val data = sharedPrefHelper.retrieveCaching("AccessedItemsCache")
            val response = data?.convert<ListAccessedItems>()
            if (response != null)
                it.onSuccess(response)
            else
                it.onComplete()
        }.load()
    }

    fun loadCachedHomeClasses(isTrending: Boolean): Maybe<ArrayList<PlanEntry>> {
        return Maybe.create<HomeClassesResponse> {
            val data = if (isTrending)
                sharedPrefHelper.retrieveCaching("TrendingClassesCache")
            else
                sharedPrefHelper.retrieveCaching("ShortClassesCache")
            val response = data?.convert<HomeClassesResponse>()
            if (response != null)
                it.onSuccess(response)
            else
                it.onComplete()
        }.map {
            it.responseClasses
        }.load()
    }

    fun isPlanEntryExist(planEntryId: Int): Boolean {
        // Checks the same prefixed key that cachePlanEntry writes, without reading or parsing the
        // stored value.
        return sharedPrefHelper.isKeyExist(PLAN_ENTRY_CACHE_NAME + planEntryId)
    }

}
