/*
 * Reads and writes plan-related JSON snapshots in shared preferences through SharedPrefInterface.
 * Each read wraps a retrieveCaching lookup in a Maybe. That Maybe emits the parsed object, or
 * completes empty when no string is stored or parsing yields null. Parse exceptions thrown inside
 * Maybe.create reach subscribers as errors. Writes serialize with toGsonString and store under
 * fixed keys, or under per-plan keys made of "PlanInfo" plus the plan id, which loadPlanFromCache
 * reads back.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.apiRepo.RequestUserPlansResponse
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.DifficultyIntensityResponse
import com.dorderix.cody.model.responses.PlanCategoriesResponse
import com.dorderix.cody.model.responses.SeriesSearchResponse
import com.dorderix.cody.model.util.ConvertExclusionStrategy
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.model.util.toGsonString
import com.google.gson.reflect.TypeToken
import io.reactivex.Maybe
import org.koin.java.KoinJavaComponent

/**
 * Holds no state of its own: every value lives in sharedPrefHelper, so instances over the same
 * helper see the same cache.
 */
class PlanCache(private val sharedPrefHelper: SharedPrefInterface) {
    /**
     * Unlike the other reads, this one sets its own scheduler by subscribing on the io scheduler
     * fetched from Koin, and onErrorComplete turns a parse failure into an empty completion
     * instead of an error.
     */
    fun requestUserPlansCacheInFile(): Maybe<ArrayList<Plan>> {
        return Maybe.create<RequestUserPlansResponse> {
            val jsonString = sharedPrefHelper.retrieveCaching("UserPlans")
            var items: RequestUserPlansResponse? = null
            jsonString?.let { it1 ->
                items = RetrofitCreator.getInstance().gsonBuilder
                            .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                            .create().fromJson(it1, RequestUserPlansResponse::class.java)
            }
            // Only a non-null result is emitted, so a subscriber gets either one value or an empty
            // completion, never a null.
            items?.let { it1 -> it.onSuccess(it1) }?: run {
                it.onComplete()
            }
        }.map {
            // A null plans field becomes an empty list, so a stored response without plans still
            // emits a value rather than completing empty.
            ArrayList(it.plans ?: emptyList())
        }.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io()).onErrorComplete()
    }

    fun requestFeaturedPlansCacheInFile(): Maybe<List<Plan>> {
        return Maybe.create<List<Plan>> {
            val jsonString = sharedPrefHelper.retrieveCaching("FeaturedPlans")
            var result: List<Plan>? = null
            // The anonymous TypeToken subclass keeps the List<Plan> element type at runtime, which
            // a class literal cannot express because of generic erasure.
            jsonString?.let { it1 ->
                result = RetrofitCreator.getInstance().gsonBuilder
                    .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                    .create().fromJson<List<Plan>>(it1, object : TypeToken<List<Plan>>() {}.type)
            }
            result ?.let { it1 -> it.onSuccess(it1) } ?: run {
                it.onComplete()
            }
        }.load()
    }

    /**
     * Reads the AllCategoriesCache key and emits only the planCategories field of the parsed
     * response.
     */
    fun requestPlanCategoriesFromCache(): Maybe<ArrayList<PlanCategory>> {
            return Maybe.create<PlanCategoriesResponse> {
               val jsonString = sharedPrefHelper.retrieveCaching("AllCategoriesCache")
                var result: PlanCategoriesResponse? = null
                jsonString?.let { it1 ->
                    result = RetrofitCreator.getInstance().gsonBuilder
                        .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                        .create().fromJson(it1, PlanCategoriesResponse::class.java)
                }
                    result ?.let { it1 -> it.onSuccess(it1) } ?: run {
                        it.onComplete()
                    }
            }.map {
                it.planCategories
            }.load()
    }

    /**
     * Reads ExploreCategoryCache, where cacheCategoryPlans writes when its cacheName is null;
     * lists saved under a custom cacheName are not read here.
     */
    fun requestCategoryFromCacheInFile(): Maybe<List<Plan>> {
        return Maybe.create<List<Plan>> {
            val jsonString = sharedPrefHelper.retrieveCaching("ExploreCategoryCache")
            var result: List<Plan>? = null
            jsonString ?.let { it1 ->
                result = RetrofitCreator.getInstance().gsonBuilder
                    .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                    .create().fromJson<List<Plan>>(it1, object : TypeToken<List<Plan>>() {}.type)
            }
            result ?.let { it1 -> it.onSuccess(it1) } ?: run {
                it.onComplete()
            }
        }.load()
    }

    fun requestDifficultyIntensityLevelsFromCache(): Maybe<DifficultyIntensityResponse> {
        return Maybe.create<DifficultyIntensityResponse> {
            val jsonString = sharedPrefHelper.retrieveCaching("DifficultiesIntensitiesCache")
            var result: DifficultyIntensityResponse? = null
            jsonString?.let { it1 ->
                result = RetrofitCreator.getInstance().gsonBuilder
                    .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                    .create().fromJson( it1, DifficultyIntensityResponse::class.java)
            }
            result ?.let { it1 -> it.onSuccess(it1) } ?: run {
                it.onComplete()
            }
        }.load()
    }

    fun requestNewReleasesFromCache(): Maybe<ArrayList<Plan>> {
        return Maybe.create<RequestUserPlansResponse> {
            val jsonString = sharedPrefHelper.retrieveCaching("NewReleasesCache")
            var result: RequestUserPlansResponse? = null
            jsonString ?.let { it1 ->
                result = RetrofitCreator.getInstance().gsonBuilder
                    .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                    .create().fromJson(it1, RequestUserPlansResponse::class.java)
            }
            result ?.let { it1 -> it.onSuccess(it1) } ?: run {
                it.onComplete()
            }
        }.map {
            // The !! throws NullPointerException when the stored response has no plans, and map
            // passes that to subscribers as an error rather than an empty completion.
            it.plans!!
        }.load()
    }
    
    /**
     * The caller chooses the key, so any string stored with cacheData is parsed here as a
     * SeriesSearchResponse.
     */
    fun loadCategoryProductFromCache(key: String): Maybe<SeriesSearchResponse> {
            return Maybe.create<SeriesSearchResponse> {
                val jsonString = sharedPrefHelper.retrieveCaching(key)
                var result: SeriesSearchResponse? = null
                jsonString?.let { it1 ->
                    result = RetrofitCreator.getInstance().gsonBuilder
                        .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                        .create().fromJson(it1, SeriesSearchResponse::class.java)
                }
                    result ?.let { it1 -> it.onSuccess(it1) } ?: run {
                        it.onComplete()
                    }
            }.load()
    }

    fun loadPlanFromCache(key: Int): Maybe<Plan> {
        return Maybe.create<Plan> {
            // For planId 42 the key is "PlanInfo42", the same form cachePlan and cachePlans write.
            val jsonString = sharedPrefHelper.retrieveCaching("PlanInfo" + key)
            var result: Plan? = null
            jsonString ?.let { it1 ->
                result = RetrofitCreator.getInstance().gsonBuilder
                    .addDeserializationExclusionStrategy(ConvertExclusionStrategy())
                    .create().fromJson(it1, Plan::class.java)
            }
            result ?.let { it1 ->  it.onSuccess(it1) } ?: run {
                it.onComplete()
            }
        }.load()
    }

    fun cachePlans(list: List<Plan>){
        list.forEach {
            // Skips plans whose key already exists, so an older stored copy is kept; cachePlan is
            // the way to replace an entry.
            if(!sharedPrefHelper.isKeyExist("PlanInfo" + it.planId))
                sharedPrefHelper.cacheData("PlanInfo" + it.planId, it.toGsonString())
        }
    }

    fun cacheNewRelease(plans: List<Plan>){
        // Overwrites the previous snapshot on each call.
        sharedPrefHelper.cacheData("NewReleasesCache", plans.toGsonString())
    }
    
    /**
     * Writes without checking for an existing key, unlike cachePlans.
     */
    fun cachePlan(plan: Plan){
        sharedPrefHelper.cacheData("PlanInfo" + plan.planId , plan.toGsonString())
    }
    
    fun cacheCategoryPlans(cacheName: String?, plans: List<Plan>){
        // A null cacheName falls back to ExploreCategoryCache, the key
        // requestCategoryFromCacheInFile reads.
        sharedPrefHelper.cacheData(cacheName ?: "ExploreCategoryCache", plans.toGsonString())
    }
    
    fun cachePlanCategories(planCategories: List<PlanCategory>){
        sharedPrefHelper.cacheData("AllCategoriesCache", planCategories.toGsonString())
    }

}
