/*
 * Fetches training plans, plan categories, difficulty levels and subscriptions from the server
 * through PlanManger, and stores results in PlanCache or shared preferences as they pass through.
 * Most of the "FromBoth" methods merge a cache read with a server request using mergeDelayError,
 * so a subscriber can receive both the cached value and the server value. An error from either
 * side is held back until the other side finishes. Fetching the user's plans runs a fixed chain:
 * request, delete downloads for non-subscribers, then store the list under "UserPlans".
 * Subscribing and unsubscribing both overwrite that entry with an empty string.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.training.IAPTransaction
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.dataStructure.training.PlanSubscription
import com.dorderix.cody.model.dataStructure.training.Price
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.responses.CategoryProductsResponse
import com.dorderix.cody.model.responses.DifficultyIntensityResponse
import com.dorderix.cody.model.responses.PlanCategoriesResponse
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.subscribeOnly
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import retrofit2.Response

class PlanRepo: KoinComponent {

    /**
     * These four dependencies are resolved by Koin when PlanRepo is constructed. downloadsContract
     * below uses inject, so it is resolved lazily on first use.
     */
    private val planManger = get<PlanManger>()
    private val planCache = get<PlanCache>()
    private val sharedPrefInterface = get<SharedPrefInterface>()
    private val userCache = get<UserCache>()

    private val downloadsContract by inject<DownloadsContract>()

    /**
     * Compares the plans cached for the user with the fresh list and deletes the download of each
     * cached plan whose id is missing from the fresh list. For example, cached ids {1,2,3} and new
     * ids {2,3} delete only plan 1's download. A failure while reading the cache still emits
     * newPlans, through onErrorResumeNext.
     */
    private fun deleteAnyDownloadForUnsubscribedPlans(newPlans: ArrayList<Plan>): Single<ArrayList<Plan>> {
        return planCache.requestUserPlansCacheInFile()
            .flatMapSingle { cachedPlans ->
                Single.create<ArrayList<Plan>> { emitter ->
                    try {
                        // An empty cache means nothing was downloaded before, so no deletion
                        // happens.
                        if (cachedPlans.isNotEmpty()) {
                            val user = userCache.getUserFromCache()
                            val newPlansIds = newPlans.map {
                                it.planId
                            }
                            // Without a cached user or user id, no download is touched.
                            user?.userID?.let { userID ->
                                cachedPlans.forEach { plan ->
                                    if (!newPlansIds.contains(plan.planId)) {
                                        downloadsContract.deleteDownload(userID, plan.planId, 1, null, -1)
                                    }
                                }
                            }
                        }
                    } finally {
                        // Emitting in finally hands newPlans downstream even if a deletion throws.
                        emitter.onSuccess(newPlans)
                    }
                }
            }.onErrorResumeNext(Single.just(newPlans))
    }

    /**
     * Removes downloads the user may not keep when the cached user is not a subscriber. A null
     * user or a subscriber skips deletion. Exceptions are printed and swallowed, so the same list
     * is always emitted.
     */
    private fun deleteUnauthorizedDownloads(plans: ArrayList<Plan>): Single<ArrayList<Plan>> {
        return Single.create<ArrayList<Plan>> { emitter ->
            val user = userCache.getUserFromCache()
            if (user != null && !user.isSubscriber) {
                try {
                    downloadsContract.deleteUnauthorizedDownloads(
                        user.userID,
                        ArrayList(plans)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            emitter.onSuccess(plans)
        }
    }

    /**
     * Stores each emitted value as a Gson string under cacheName and then re-emits it unchanged. A
     * null value stores null.
     */
    private fun <T> cacheData(source: Single<T>, cacheName: String): Single<T> {
        return source.flatMap { data ->
            Single.create<T> { emitter ->
                sharedPrefInterface.cacheData(cacheName, data?.toGsonString())
                emitter.onSuccess(data)
            }
        }
    }

    private fun canCache(response: RequestUserPlansResponse): Single<RequestUserPlansResponse> {
        return Single.create<RequestUserPlansResponse> { emitter ->

            val plans = response.plans ?: listOf()
            // A response with no plans becomes an empty list.
            val newPlans = ArrayList(plans)

            deleteAnyDownloadForUnsubscribedPlans(newPlans)

            emitter.onSuccess(response)
        }
    }

    fun requestUserPlansFromServer(): Single<ArrayList<Plan>> {
        return requestUserPlans("api/v1/plans/subscriptions")
    }

    /**
     * Unlike the other merges in this class, the combined stream is moved onto the UI scheduler
     * that Koin provides.
     */
    fun requestUserPlansFromBoth(): Observable<ArrayList<Plan>> {
        return Observable.mergeDelayError(
                planCache.requestUserPlansCacheInFile().toObservable(),
                requestUserPlansFromServer().toObservable()
        ).observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())
    }

    /**
     * Builds the full URL from the API base. The include_video flag is added only when withvideo
     * is true. When shouldCache is false, the plans pass straight through. Otherwise they go
     * through canCache, then unauthorized-download deletion, then caching under "UserPlans".
     */
    private fun requestUserPlans(url: String, shouldCache: Boolean = true, withvideo: Boolean = false): Single<ArrayList<Plan>> {
        val url = URLRepository.API_BASE_URL + url
        val hashMap = HashMap<String, Any>()
        if (withvideo)
            hashMap["include_video"] = "1"
        return subscribeOnly(planManger.requestUserPlans(url, hashMap)
                .flatMap { response: RequestUserPlansResponse ->
                    val single = Single.just(response)
                    // canCache is used only when a user is cached. Both branches reduce the
                    // response to its plans list.
                    if (shouldCache && userCache.getUserFromCache() != null) {
                        canCache(response).map {
                            it.plans
                        }
                    } else {
                        single.map {
                            it.plans
                        }
                    }
                }
                .flatMap { list: ArrayList<Plan> ->
                    return@flatMap if (!shouldCache) {
                        Single.just(list)
                    } else {
                        val user = userCache.getUserFromCache()
                        // No cached user or a subscriber keeps every download, so deletion is
                        // skipped.
                        if (user == null || user.isSubscriber) {
                            Single.just(list)
                        } else {
                            deleteUnauthorizedDownloads(list)
                        }
                    }
                }
                .flatMap { list: ArrayList<Plan> ->
                    val single = Single.just(list)
                    if (!shouldCache) {
                        single
                    } else {
                        cacheData(single, "UserPlans")
                    }
                })
    }

    fun requestSearchPlans(query: String): Single<ArrayList<Plan>> {
        val hashMap = HashMap<String, Any>().apply {
            put("search", query)
        }

        // Each plan's price is rebuilt from priceValue in cents. For example, 1999 becomes
        // "$19.99" and 1000 becomes "$10.0".
        return load(
                planManger.requestSearchPlans(hashMap).map { response: SearchPlansResponse ->

                    response.plans?.forEach { plan: Plan ->

                        plan.price = Price("$${plan.priceValue / 100.0}", plan.priceValue)

                        // The first coach, when there is one, becomes the plan's user.
                        if (plan.coaches != null && plan.coaches?.isNotEmpty() == true) {
                            plan.user = plan.coaches?.get(0)
                        }
                    }

                    // A response whose plans are null makes the Single fail here.
                    response.plans!!

                }
        )
    }

    /**
     * Writes the featured plans to the "FeaturedPlans" preference key before passing the whole
     * response on. Null plans store null.
     */
    private fun requestFeaturedPlansFromServer(): Single<RequestUserPlansResponse> {
        return load(
                planManger.requestFeaturedPlansCacheInFile(hashMapOf())
                        .flatMap { response: RequestUserPlansResponse ->
                            response.plans.let {
                                sharedPrefInterface.cacheData("FeaturedPlans", it?.toGsonString())
                            }
                            Single.just(response)
                        }
        )
    }

    /**
     * The server half is reduced to its plans so that both halves emit plan lists.
     */
    fun requestFeaturedPlansFromBoth() = Observable.mergeDelayError(
            planCache.requestFeaturedPlansCacheInFile().toObservable(),
            requestFeaturedPlansFromServer()
                    .map { it.plans }
                    .toObservable()
    )

    /**
     * Categories are written to PlanCache before they are emitted.
     */
    fun requestPlanCategories(): Single<ArrayList<PlanCategory>> = load(
            planManger.requestPlanCategories(hashMapOf())
                    .flatMap { response: PlanCategoriesResponse ->
                        planCache.cachePlanCategories(response.planCategories)
                        Single.just(response.planCategories)
                    }
    )

    /**
     * Substitutes the id into the path. For example, categoryId 7 gives
     * "api/v1/plan_categories/7/plans" after the base URL.
     */
    private fun requestCategoryPlansServer(categoryId: Int, slug: String?): Single<ArrayList<Plan>> =
            requestCategoryPlans(
                    URLRepository.API_BASE_URL + "api/v1/plan_categories/{id}/plans".replace("{id}", "$categoryId"),
                    slug
            )

    private fun requestAllCategoriesGroupPlans(slug: String?): Single<ArrayList<Plan>> =
            requestCategoryPlans(URLRepository.API_BASE_URL + "api/v1/plans", slug)


    /**
     * Turns both null and "" into null, so callers can leave out empty filters.
     */
    fun notNullAndNotEmpty(text: String?) = if (text.isNullOrEmpty()) null else text

    /**
     * Builds paging and ordering parameters. categories and instructors are added only when they
     * are non-empty.
     */
    fun loadCategoryProducts(searchOrder: String, pageSize: Int, pageNum: Int, categories: String?, instructors: String?): Single<CategoryProductsResponse?> {
        val params: HashMap<String, Any> = HashMap()

        params["order"] = searchOrder
        params["per_page"] = pageSize
        params["page"] = pageNum

        val categoriesValue = notNullAndNotEmpty(categories)
        categoriesValue?.run {
            params["categories"] = this
        }

        val instructorsValue = notNullAndNotEmpty(instructors)
        instructorsValue?.run {
            params["instructors"] = this
        }

        return load(planManger.requestCategoryProducts(params).map { response ->

            var responseValue: CategoryProductsResponse? = null
            // Only a successful HTTP response builds a CategoryProductsResponse. The total count
            // is read from the "Total" response header.
            if (response.isSuccessful) {
                responseValue = CategoryProductsResponse().apply {
                    products = response.body()?.plans
                    this.totalCount = response.headers()["Total"]
                }
            }
            responseValue
        }.doOnSuccess {
            // Only the first page is cached, under a key that includes the raw categories string.
            // A null categories value gives the key "CategoryProductsCache/null".
            if (pageNum == 1) {
                sharedPrefInterface.cacheData("CategoryProductsCache/$categories",
                    it?.toGsonString() ?: "")
                it?.products?.let { products -> planCache.cachePlans(products) }
            }
        })
    }

    fun loadCategoryProductsFromBoth(searchOrder: String, pageSize: Int, pageNum: Int, categories: String?, instructors: String?): Observable<out Any?> {
        // Only page 1 has a cached copy to merge. Later pages come from the server alone.
        return if (pageNum == 1) {
            Observable.mergeDelayError(
                    planCache.loadCategoryProductFromCache("CategoryProductsCache/$categories").toObservable(),
                    loadCategoryProducts(searchOrder, pageSize, pageNum, categories, instructors).toObservable()
            )
        } else {
            loadCategoryProducts(searchOrder, pageSize, pageNum, categories, instructors).toObservable()
        }
    }

    //accept the category plans url
    //or the all plans url
    private fun requestCategoryPlans(url: String, slug: String? = null, prams: HashMap<String, Any>? = null, cacheName: String? = null): Single<ArrayList<Plan>> {
        // When slug is present, it is sent as the "group" parameter.
        val params = prams ?: hashMapOf()

        if (slug != null)
            params["group"] = slug

        // Plans are cached both individually and under cacheName, which defaults to null when a
        // caller does not pass one.
        return load(planManger.requestCategoryPlans(url, params).flatMap { response: RequestUserPlansResponse ->
            response.plans?.let { plans ->
                planCache.cachePlans(plans)
                planCache.cacheCategoryPlans(cacheName, plans)
            }

            Single.just(response.plans)
        })
    }

    /**
     * A categoryId of 0 selects the all-plans URL instead of a single category.
     */
    private fun requestCategoryPlans(categoryId: Int, slug: String?): Single<ArrayList<Plan>> =
        if (categoryId != 0)
            requestCategoryPlansServer(categoryId, slug)
        else
            requestAllCategoriesGroupPlans(slug)

    /**
     * The cache half takes no category id or slug, so it reads the same stored category list
     * whatever the arguments are.
     */
    fun requestCategoryFromBoth(categoryId: Int, slug: String?): Observable<List<Plan>> = Observable.mergeDelayError(
            planCache.requestCategoryFromCacheInFile().toObservable(),
            requestCategoryPlans(categoryId, slug).toObservable()
    )

    /**
     * A store transaction sends a charge carrying the product, price, transaction id and a
     * metadata string. Without a transaction, only the plan id is posted to plan_subscriptions.
     */
    fun requestSubscribe(plan: Plan, transaction: IAPTransaction?): Single<PlanSubscription> {
        val url = if (transaction != null) {
            URLRepository.API_BASE_URL + "api/v1/charges"
        } else {
            URLRepository.API_BASE_URL + "api/v1/plan_subscriptions"
        }

        val hashMap = HashMap<String, Any>()
        if (transaction != null) {
            hashMap["apple_product_id"] = transaction.productId
            hashMap["plan_id"] = "${plan.planId}"
            hashMap["plan_subscription[price_in_cents]"] = "${transaction.price}"
            hashMap["plan_subscription[google_transaction_id]"] = "${transaction.transactionId}"
            hashMap["plan_subscription[google_metadata]"] =
                    "state:${transaction.state}, error:${transaction.error}, productId:${transaction.productId}, country:${transaction.country}, price:${transaction.countryPrice}"
        } else {
            hashMap["[plan_subscription[plan_id]]"] = "${plan.planId}"
        }

        val request = planManger.requestSubscribe(url, hashMap)
                .flatMap {
                    // Overwrites the stored user plans with an empty string once the server
                    // answers, so the previous list is no longer kept after the subscription
                    // changes.
                    sharedPrefInterface.cacheData("UserPlans", "")
                    Single.just(it)
                }
                .map { it.planSubscription!! }
        return load(request)
    }

    /**
     * On success, this also replaces the cached "UserPlans" entry with an empty string.
     */
    fun requestUnSubscribe(subscriptionId: Int): Single<Response<DeleteResponse>> = load(planManger.requestUnSubscribe(subscriptionId)
            .flatMap {
                sharedPrefInterface.cacheData("UserPlans", "")
                Single.just(it)
            }
    )

    /**
     * The response is stored as JSON under "DifficultiesIntensitiesCache" before it is emitted.
     */
    fun requestDifficultyIntensityLevels(): Single<DifficultyIntensityResponse> {
        return load(planManger.requestDifficultyIntensityLevels()
                .flatMap {
                    sharedPrefInterface.cacheData("DifficultiesIntensitiesCache", it.toGsonString())
                    Single.just(it)
                }
        )
    }

    fun requestDifficultyIntensityLevelsFromBoth() = Observable.mergeDelayError(
            planCache.requestDifficultyIntensityLevelsFromCache().toObservable(),
            requestDifficultyIntensityLevels().toObservable()
    )

    /**
     * New releases are stored twice, once as the new-release list and once as individual plans.
     */
    fun requestNewReleases(): Single<ArrayList<Plan>> = load(
            planManger.requestNewReleases()
                    .flatMap { response: RequestUserPlansResponse ->
                        response.plans?.let {
                            planCache.cacheNewRelease(it)
                        }

                        response.plans?.let {
                            planCache.cachePlans(it)
                        }

                        Single.just(response.plans)
                    }
    )

    fun requestNewReleasesFromBoth() = Observable.mergeDelayError(
            planCache.requestNewReleasesFromCache().toObservable(),
            requestNewReleases().toObservable()
    )

    /**
     * The plan is passed to cachePlan before its price and user are filled in. The price uses the
     * same cents-to-dollars format as the search results.
     */
    fun requestPlan(planId: Int): Single<Plan> {
        return load(planManger.requestPlan(planId).map {
            planCache.cachePlan(it)

            it.price = Price("$${it.priceValue / 100.0}", it.priceValue)

            if (it.coaches != null && it.coaches?.isNotEmpty() == true) {
                it.user = it.coaches?.get(0)
            }

            it
        })
    }

    /**
     * Emits the cached plan and then the server plan, each as its own item.
     */
    fun loadPlanFromBoth(planId: Int) = Observable.mergeDelayError(
            planCache.loadPlanFromCache(planId).toObservable(),
            requestPlan(planId).toObservable()
    )
}
