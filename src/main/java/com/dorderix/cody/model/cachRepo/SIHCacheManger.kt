/*
 * Persists home-screen and category responses as JSON strings in the shared-preference store and
 * reads them back as Rx sources. Each cache method serializes its model with toGsonString and
 * stores it under a key from the companion object. The matching getter reads that key and converts
 * it back. It substitutes a default model when nothing is stored or conversion gives null. Getters
 * turn a Single into a Maybe through filter, so a missing or empty cache completes without a value
 * instead of delivering an empty model.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.dataStructure.SurveyProgressResponse
import com.dorderix.cody.model.dataStructure.home.billboard.BillboardResponse
import com.dorderix.cody.model.dataStructure.home.gearup.GearUpResponse
import com.dorderix.cody.model.dataStructure.home.sih.MindfulnessResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategoriesResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseWrapper
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachesResponse
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.model.util.toGsonString
import com.google.gson.reflect.TypeToken
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type

/**
 * Holds no state of its own: every getter access goes back to sharedPrefHelper and re-parses the
 * stored JSON.
 */
class SIHCacheManger(val sharedPrefHelper: SharedPrefInterface) {
    companion object {
        /**
         * The stored key is the string value, not the constant name, so changing a string leaves
         * data cached under the old key unreachable.
         */
        private const val DAILY_MEDITATIONS = "SIH_DAILY_RESPONSE"
        private const val HOME_NEW_CLASSES = "HOME_NEW_CLASSES"
        private const val HOME_POPULAR_CLASSES = "HOME_POPULAR_CLASSES"
        private const val HOME_COACHES_CACHE = "HOME_COACHES_CACHE"
        private const val HOME_PLAYLISTS_CACHE = "HOME_PLAYLISTS_CACHE"

        private const val HOME_MINDFULNESS_CACHE = "HOME_MINDFULNESS_CACHE"
        private const val HOME_GEAR_UP_CACHE = "HOME_GEAR_UP_DATA_CACHE"
        private const val HOME_SERIES_CATEGORIES_CACHE = "HOME_SERIES_CATEGORIES_CACHE"

        private const val CREATED_CATEGORIES_CACHE = "CREATED_CATEGORIES_CACHE"
        private const val HOME_BILLBOARD_CACHE = "HOME_BILLBOARD_CACHE"
    }

    // Gson type for a list of SIH categories
    val type: Type get() = object : TypeToken<List<SIHCategory>>() {}.type

    fun cacheDailyMeditations(sihResponse: SIHResponse) {
        val toJson = sihResponse.toGsonString()
        sharedPrefHelper.cacheData(DAILY_MEDITATIONS, toJson)
    }


    /**
     * Computed on each property read, and Single.just captures the model right away, so the Maybe
     * reflects storage at read time, not at subscription time.
     */
    val dailyMeditations: Maybe<SIHResponse> get() {
        val json = sharedPrefHelper.retrieveCaching(DAILY_MEDITATIONS)
        val fromJson: SIHResponse = json?.convert<SIHResponse>() ?: SIHResponse()
        // filter turns the Single into a Maybe that succeeds only when the model's isNotEmpty() is
        // true and otherwise completes with no value.
        return Single.just(fromJson).filter { it.isNotEmpty() }
    }

    fun cacheNewClasses(classFinderResponse: ClassFinderResponse) {
        val toJson = classFinderResponse.toGsonString()
        sharedPrefHelper.cacheData(HOME_NEW_CLASSES, toJson)
    }

    fun cachePopularClasses(classFinderResponse: ClassFinderResponse) {
        val toJson = classFinderResponse.toGsonString()
        sharedPrefHelper.cacheData(HOME_POPULAR_CLASSES, toJson)
    }

    val newClasses: Maybe<ClassFinderResponse> get() {
        val json = sharedPrefHelper.retrieveCaching(HOME_NEW_CLASSES)
        val fromJson: ClassFinderResponse =
            json?.convert<ClassFinderResponse>() ?: ClassFinderResponse(null)
        // A null classes list maps to false through ?: false, so both a null list and an empty
        // list complete the Maybe empty.
        return Single.just(fromJson).filter { it.classes?.isNotEmpty() ?: false }
    }

    val popularClasses: Maybe<ClassFinderResponse> get() {
        val json = sharedPrefHelper.retrieveCaching(HOME_POPULAR_CLASSES)
        val fromJson: ClassFinderResponse =
            json?.convert<ClassFinderResponse>() ?: ClassFinderResponse(null)
        // Uses the same rule as newClasses, but under its own key, so new and popular classes are
        // stored and read independently.
        return Single.just(fromJson).filter { it.classes?.isNotEmpty() ?: false }
    }


    // Category data is cached under its slug
    fun cacheCategoryData(slug: String, sihResponse: SIHResponseWrapper) {
        // The slug itself is the storage key, with no prefix, so it shares the key space with the
        // constants in the companion object.
        val toJson = sihResponse.toGsonString()
        sharedPrefHelper.cacheData(slug, toJson)
    }

    fun getCachedCategoryData(slug: String): Observable<SIHResponseWrapper> {
        val json = sharedPrefHelper.retrieveCaching(slug)
        val fromJson: SIHResponseWrapper =
            json?.convert<SIHResponseWrapper>() ?: SIHResponseWrapper(null)

        // Maybe.just(...).toObservable() emits at most one item, and a wrapper with null content
        // is dropped, so the Observable just completes.
        return Maybe.just(fromJson).toObservable()
            .filter { it.content != null }
            .map {
                // Sets the flag on the freshly parsed instance only; what is stored keeps whatever
                // value was serialized.
                it.cached = true
                it
            }
    }

    fun cacheCreatedCategories(categories: SIHCategoriesResponse) {
        sharedPrefHelper.cacheData(CREATED_CATEGORIES_CACHE, categories.toGsonString())
    }

    fun listCachedCreatedCategory(): Maybe<SIHCategoriesResponse> {
        val stored = sharedPrefHelper.retrieveCaching(CREATED_CATEGORIES_CACHE)
        val model = stored?.convert<SIHCategoriesResponse>() ?: SIHCategoriesResponse()

        return Single.just(model).filter { it.isNotEmpty() }
    }

    /**
     * Unlike the other writers, this calls setSurveyProgress instead of cacheData, and no getter
     * here reads it back.
     */
    fun setSurvey(surveyProgressResponse: SurveyProgressResponse) {
        sharedPrefHelper.setSurveyProgress(surveyProgressResponse)
    }

    fun cacheBillboardData(data: BillboardResponse) {
        sharedPrefHelper.cacheData(HOME_BILLBOARD_CACHE, data.toGsonString())
    }

    val billboardData: Maybe<BillboardResponse> get() {
        val stored = sharedPrefHelper.retrieveCaching(
            HOME_BILLBOARD_CACHE
        )
        val model = stored?.convert<BillboardResponse>() ?: BillboardResponse()

        return Single.just(model).filter { it.isNotEmpty() }
    }

    fun cacheCoaches(data: CoachesResponse) {
        sharedPrefHelper.cacheData(
            HOME_COACHES_CACHE,
            data.toGsonString()
        )
    }

    val cachedCoaches: Maybe<CoachesResponse> get() {
        val stored = sharedPrefHelper.retrieveCaching(
            HOME_COACHES_CACHE
        )
        val model = stored?.convert<CoachesResponse>() ?: CoachesResponse()

        // The coaches list is nullable, so null and empty both give an empty Maybe; cachedGearUp
        // and cachedMindfulnessData apply the same rule to their lists.
        return Single.just(model).filter { it.coaches?.isNotEmpty() ?: false }
    }

    fun cacheSeriesCategories(data: SIHResponse) {
        sharedPrefHelper.cacheData(
            HOME_SERIES_CATEGORIES_CACHE,
            data.toGsonString()
        )
    }

    val cachedSeriesCategories: Maybe<SIHResponse> get() {
        val stored = sharedPrefHelper.retrieveCaching(
            HOME_SERIES_CATEGORIES_CACHE
        )
        val model = stored?.convert<SIHResponse>() ?: SIHResponse()

        return Single.just(model).filter { it.isNotEmpty() }
    }

    fun cacheGearUp(data: GearUpResponse) {
        sharedPrefHelper.cacheData(
            HOME_GEAR_UP_CACHE,
            data.toGsonString()
        )
    }


    val cachedGearUp: Maybe<GearUpResponse> get() {
        val stored = sharedPrefHelper.retrieveCaching(
            HOME_GEAR_UP_CACHE
        )
        val model = stored?.convert<GearUpResponse>() ?: GearUpResponse()

        return Single.just(model).filter { it.gearTiles?.isNotEmpty() ?: false }
    }

    fun cachePlaylists(playlistsResponse: PlaylistsResponse) {
        sharedPrefHelper.cacheData(
            HOME_PLAYLISTS_CACHE,
            playlistsResponse.toGsonString()
        )
    }

    val cachedPlaylists: Maybe<PlaylistsResponse> get() {
        val stored = sharedPrefHelper.retrieveCaching(
            HOME_PLAYLISTS_CACHE
        )
        val model = stored?.convert<PlaylistsResponse>() ?: PlaylistsResponse()

        // playlists is dereferenced directly here, unlike the nullable lists checked with ?: false
        // in the other getters.
        return Single.just(model).filter { it.playlists.isNotEmpty() }
    }

    fun cacheMindfulnessData(mindfulnessResponse: MindfulnessResponse) {
        sharedPrefHelper.cacheData(
            HOME_MINDFULNESS_CACHE,
            mindfulnessResponse.toGsonString()
        )
    }

    val cachedMindfulnessData: Maybe<MindfulnessResponse> get() {
        val stored = sharedPrefHelper.retrieveCaching(
            HOME_MINDFULNESS_CACHE
        )

        val model = stored?.convert<MindfulnessResponse>() ?: MindfulnessResponse()

        return Single.just(model).filter { it.blocks?.isNotEmpty() ?: false }
    }
}
