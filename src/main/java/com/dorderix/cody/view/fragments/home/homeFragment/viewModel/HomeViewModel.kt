/*
 * Builds the ordered list of rows for the home screen and posts it to `adapterListLiveData` for
 * the adapter. The `load*` methods fetch from `SIHRepo`, `SurveyRepo` or `CoachRepository`, and
 * write successful results into `SIHCacheManger`. The `loadCache*` methods read those cached
 * values back on the computation scheduler. The `update*` methods write content into fixed row
 * holders or into the shared `data` list, then call `publishLiveData`, which rebuilds the whole
 * list through `publishableData`. The `styles` list is filled by `loadCategoriesCreated` or
 * `updateStyles` and filters `loadNewClasses` and `loadPopularClasses`, so categories should load
 * first for the filter to apply. The mapper methods turn plans, coaches and playlists into
 * `SIHResponseItem` cells.
 */
package com.dorderix.cody.view.fragments.home.homeFragment.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.model.apiRepo.SIHRepo
import com.dorderix.cody.model.apiRepo.SurveyRepo
import com.dorderix.cody.model.cachRepo.SIHCacheManger
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.CoachProfilePhoto
import com.dorderix.cody.model.dataStructure.SurveyProgressResponse
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.home.billboard.BillboardResponse
import com.dorderix.cody.model.dataStructure.home.gearup.GearUpResponse
import com.dorderix.cody.model.dataStructure.home.sih.ContentRef
import com.dorderix.cody.model.dataStructure.home.sih.Instructor
import com.dorderix.cody.model.dataStructure.home.sih.MindfulnessResponse
import com.dorderix.cody.model.dataStructure.home.sih.PrimaryCategory
import com.dorderix.cody.model.dataStructure.home.sih.PrimarySubcategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategoriesResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseWrapper
import com.dorderix.cody.model.dataStructure.home.sih.Thumbnails
import com.dorderix.cody.model.dataStructure.training.CoverPhoto
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.CoachesResponse
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.util.HPSectionItemMapper
import com.dorderix.cody.model.util.HPSectionsSlug
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.viewmodel.BaseViewModel
import com.dorderix.cody.utils.ErrorLogging
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

class HomeViewModel : BaseViewModel(), KoinComponent {

    /**
     * Emptied and refilled in place on each successful `loadCategoriesCreated`; outside callers
     * may read it.
     */
    var createdCategories: ArrayList<SIHCategory> = ArrayList()
    /**
     * These three lists are cleared and then replaced by a new list from each successful load, not
     * appended to.
     */
    private var dailyMeditations: MutableList<PlanEntry> = ArrayList()
    private var newClasses: MutableList<PlanEntry> = ArrayList()
    private var popularClasses: MutableList<PlanEntry> = ArrayList()
    /**
     * Only its `playlists` property changes, in `loadPlaylists`; the wrapper object itself stays
     * the same.
     */
    var playlists: PlaylistsResponse = PlaylistsResponse()

    private val data = ArrayList<SIHAdapterData>()
    /**
     * The fixed row holders from here on are added to every published list, in an order set by
     * `publishableData`. Updates change only their `listOfData`, and for mindfulness also its
     * category.
     */
    private var sihSeriesCategories = SIHAdapterData(
        SERIES_CATEGORIES, SIHCategory("series_categories", "Start Moving"), null, true
    )
    private var sihNewClasses = SIHAdapterData(
        NEW_CLASSES, SIHCategory("new_classes", "New Classes"), null, true
    )
    private var sihPopularClasses = SIHAdapterData(
        POPULAR_CLASSES, SIHCategory("popular_classes", "Most Popular"), null, true
    )
    private var sihGearUp = SIHAdapterData(
        GEAR_UP, SIHCategory("gear_up", "Gear Up"), null, true
    )
    private var sihCoaches = SIHAdapterData(
        COACHES, SIHCategory("instructors", "Instructors"), null, true
    )
    private var sihPlaylists = SIHAdapterData(
        PLAYLISTS, SIHCategory("playlists", "Playlists"), null, true
    )
    /**
     * Starts with an empty category; `updateMindfulness` replaces it with one built from the
     * response's section title.
     */
    private var sihMindfulness = SIHAdapterData(
        MINDFULNESS, SIHCategory(), null, true
    )

    /**
     * Written only with `postValue`, so background threads can update it. Posts made close
     * together may reach observers as just the last value.
     */
    val adapterListLiveData = MutableLiveData<List<SIHAdapterData>>()
    private val surveyRepo: SurveyRepo by inject()
    private val sihRepo: SIHRepo by inject()
    private val coachRepository: CoachRepository by inject()
    private val sihCache: SIHCacheManger by inject()
    private var styles = ArrayList<String>()
    /**
     * Resolved at once with `get()`, unlike the repositories above, which are injected lazily on
     * first use.
     */
    private val userCache: UserCache = get()

    /**
     * Stays null until `getSurveyStatus` succeeds. `surveyProgress` exposes this same object.
     */
    private val _surveyProgress = MutableLiveData<SurveyProgressResponse>(null)
    val surveyProgress = _surveyProgress

    /**
     * Runs the request through `safeApiCall` on the IO dispatcher. On success it caches and posts
     * the progress. If the survey still has to be taken, it caches an empty daily meditations
     * response so the cached daily row has nothing to show. Non-success results are ignored.
     */
    fun getSurveyStatus() {
        viewModelScope.launch {
            RetrofitCreator.safeApiCall(Dispatchers.IO) {
                when(val result = surveyRepo.getProgressInSurvey()) {
                    is ResultWrapper.Success -> {
                        sihCache.setSurvey(result.value)
                        _surveyProgress.postValue(result.value)
                        if (result.value.needToTakeSurvey()) {
                            sihCache.cacheDailyMeditations(SIHResponse())
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * After success, replaces `dailyMeditations` with the body's classes, or an empty list when
     * `classes` is null. Each entry is mapped with `mapClassToSIHResponseItem` and the result is
     * cached. The row itself is not touched; `updateDailyClasses` does that. With a null body the
     * list is only cleared and nothing is cached.
     */
    fun loadDailyMeditations(): Single<Response<ClassFinderResponse>> =
        load(sihRepo.loadDailyMeditations().doAfterSuccess { response ->
            dailyMeditations.clear()
            response.body()?.let { classFinderResponse ->
                dailyMeditations =
                    classFinderResponse.classes?.toMutableList() ?: ArrayList()
                SIHResponse().apply {
                    val resultList: ArrayList<SIHResponseItem> = ArrayList()
                    dailyMeditations.forEach { planEntry ->
                        resultList.add(
                            mapClassToSIHResponseItem(planEntry)
                        )
                    }
                    // `addAll` here targets the `SIHResponse` being built, since `apply` makes it
                    // the receiver.
                    addAll(resultList)
                }.also { sihCache.cacheDailyMeditations(it) }
            }
        })


    /**
     * Requests classes sorted by "date", filtered by the current `styles`. Failures are logged
     * through `onErrorReturn`.
     */
    fun loadNewClasses(): Single<Response<ClassFinderResponse>?> {

        return load(
            sihRepo.loadClasses("date", if (styles.size == 0) null else styles.toTypedArray())
                .doAfterSuccess { response ->
                    response?.body()?.let {
                        newClasses.clear()
                        newClasses = it.classes?.toMutableList() ?: ArrayList()
                        sihCache.cacheNewClasses(it)
                    }
                }.onErrorReturn {e ->
                    Timber.d(e.toString())
                     null
                }
        )
    }

    /**
     * Same request as `loadNewClasses` but sorted by "rank". The list is cleared before the body
     * is checked, so a null body leaves it empty.
     */
    fun loadPopularClasses(): Single<Response<ClassFinderResponse>> =
        load(sihRepo.loadClasses("rank", if (styles.size == 0) null else  styles.toTypedArray())
            .doAfterSuccess { response ->
                popularClasses.clear()
                response.body()?.let {
                    popularClasses = it.classes?.toMutableList() ?: ArrayList()
                    sihCache.cachePopularClasses(it)
                }
            })

    /**
     * On success, refills `createdCategories` and rebuilds `styles` from the category slugs. Slugs
     * equal to `JUMP_BACK_IN` or `NEWEST_SERIES`, and null slugs, are skipped. For slugs
     * [`JUMP_BACK_IN`, "a", null], `styles` becomes ["a"]. The list is then cached.
     */
    fun loadCategoriesCreated(): Single<List<SIHCategory>> =
        load(sihRepo.loadCategoriesCreated().doAfterSuccess {
            createdCategories.clear()
            createdCategories.addAll(it)

            styles.clear()
            for (item in createdCategories) {
                if (item.slug != HPSectionsSlug.JUMP_BACK_IN.value && item.slug != HPSectionsSlug.NEWEST_SERIES.value) {
                    item.slug?.let {
                        styles.add(it)
                    }
                }
            }

            // Inside `apply` the receiver is bound as `this`, so `it` is still the loaded list;
            // inside `also`, `it` is the new response object.
            SIHCategoriesResponse().apply {
                addAll(it)
            }.also { sihCache.cacheCreatedCategories(it) }
        })

    /**
     * `NEWEST_SERIES` content comes from `loadNewSeries`; every other category is fetched by slug,
     * with "" when the slug is null. Either way the wrapper is tagged with the requested category
     * through `categoryId` and cached under that slug.
     */
    fun showCategoryCreated(category: SIHCategory): Single<SIHResponseWrapper> = load(
        if (category.slug == HPSectionsSlug.NEWEST_SERIES.value) {
            sihRepo.loadNewSeries()
                .map {
                    it.categoryId = category
                    it
                }.doOnSuccess { sihCache.cacheCategoryData(category.slug, it) }
        } else {
            sihRepo.showCategoryCreated(category.slug ?: "")
                .map {
                    it.categoryId = category

                    it
                }
                .doOnSuccess {
                    // For `JUMP_BACK_IN`, `content` must be non-null. Otherwise `!!` throws and
                    // the `Single` fails before anything is cached.
                    if (it.categoryId?.slug == HPSectionsSlug.JUMP_BACK_IN.value) {
                        it.content!!.forEach { item ->
                            val type = item.contentRef?.type?.lowercase(Locale.getDefault())
                            if (type == "planentry") {
                                // Locked unless a cached user exists and is a subscriber.
                                item.locked = !(userCache.getUserFromCache()?.isSubscriber == true)
                            }
                        }
                    }
                    sihCache.cacheCategoryData(category.slug ?: "", it)
                }
        }
    )

    /**
     * Each `loadCache*` method subscribes to a cache source on the computation scheduler,
     * resolving `SchedulerProvider` from Koin on every call.
     */
    fun loadCacheClasses(): Maybe<ClassFinderResponse> =
        load(sihCache.newClasses.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    fun loadCachePopularClasses(): Maybe<ClassFinderResponse> =
        load(sihCache.popularClasses.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    fun loadCacheBillboard(): Maybe<BillboardResponse> =
        load(sihCache.billboardData.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    fun loadCacheCoaches(): Maybe<CoachesResponse> =
        load(sihCache.cachedCoaches.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    fun loadCacheDailyClasses(): Maybe<SIHResponse> = load(sihCache.dailyMeditations.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    fun loadCacheCreatedCategories(): Maybe<SIHCategoriesResponse> =
        load(sihCache.listCachedCreatedCategory().subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    /**
     * The key must match the slug used in `showCategoryCreated`, which is "" for a category with
     * no slug.
     */
    fun loadCacheCategoryData(slug: String): Observable<SIHResponseWrapper> =
        load(sihCache.getCachedCategoryData(slug).subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    /**
     * Applies the same filter as `loadCategoriesCreated` to a given list, for example categories
     * restored from cache. `map` is used only for its side effect; its result is discarded.
     */
    fun updateStyles(categories: List<SIHCategory>) {
        this.styles.clear()
        categories.map { category ->
            if (category.slug != HPSectionsSlug.JUMP_BACK_IN.value && category.slug != HPSectionsSlug.NEWEST_SERIES.value)
                category.slug?.let { styles.add(it) }
        }
    }

    /**
     * Replaces every row of `type` in `data` with the given categories. Each new row keeps the
     * `listOfData` of the existing row whose `sihCategory` is equal. When that data is non-empty,
     * `forceUpdate` is turned off so the cell is not redrawn.
     */
    @Synchronized
    fun updateCategory(sihList: List<SIHCategory>, type: Int) {
        val categories = sihList.map {
            SIHAdapterData(type, it, null)
        }
        val filteredData = data.filter { it.type == type}
        categories.forEach { category ->
            val myData = filteredData.firstOrNull { it.sihCategory == category.sihCategory }
            if (myData?.listOfData?.isNotEmpty() == true) {
                category.forceUpdate = false
            }
            category.listOfData = myData?.listOfData
        }

        // Drops titles containing "for you". A null title also fails the `== false` test, so rows
        // without a title are dropped too.
        val list = categories.filter { it.sihCategory?.title?.contains("for you") == false }
        data.removeAll { it.type == type }
        // Home categories go after the first row when that row is curated or when `data` has fewer
        // than two rows; otherwise they go after the first two. Empty `data` gives index `minOf(1,
        // 0)` = 0; [curated] gives 1; [daily, survey, x] gives 2.
        if (type == HOME_CATEGORY) {
            if (data.firstOrNull()?.type == SIHAdapter.TYPE_CURATED_VIEW || data.size < 2) {
                data.addAll(minOf(1, data.size), list)
            } else {
                data.addAll(2, list)
            }
        } else {
            data.addAll(list)
        }
        publishLiveData()
    }

    /**
     * Replaces all dynamic rows at once and republishes.
     */
    fun updateDataSet(list: List<SIHAdapterData>) {
        data.clear()
        data.addAll(list)
        publishLiveData()
    }

    /**
     * Puts the daily meditation row at index 0 and gives it the `DAILY_MEDITATION` category. It
     * does not publish, so the change shows on the next `publishLiveData`.
     */
    fun updateDailyClasses(listData: SIHResponse) {
        val sihCategory = SIHCategory(HPSectionsSlug.DAILY_MEDITATION.value)
        data.removeAll { it.type == DAILY_MEDITATION }

        when(data.firstOrNull()?.type) {
            DAILY_MEDITATION -> {
                if(data.isNotEmpty()) {
                    data[0].listOfData = listData
                }
            }
            // A take-survey row at the head is replaced by the daily row rather than pushed down.
            SIHAdapter.TYPE_TAKE_SURVEY_VIEW -> {
                data.removeAt(0)
                data.add(0, SIHAdapterData(DAILY_MEDITATION, null, listData, true))
            }
            else -> {
                data.add(0, SIHAdapterData(DAILY_MEDITATION, null, listData, true))
            }
        }
        // Row 0 is the daily row just placed by the `when` above.
        if(data.isNotEmpty()) {
            data[0].sihCategory = sihCategory
        }
    }

    fun updateSeriesCategories(listData: SIHResponse) {
        sihSeriesCategories.listOfData = listData
        publishLiveData()
    }

    /**
     * `type` must be `NEW_CLASS` or `POPULAR_CLASS`; any other value changes nothing but still
     * republishes.
     */
    fun updateClasses(listData: SIHResponse, type: Int) {
        when(type){
            NEW_CLASS -> sihNewClasses.listOfData = listData
            POPULAR_CLASS -> sihPopularClasses.listOfData = listData
        }
        publishLiveData()
    }

    /**
     * Orders the rows as: series categories, first daily meditation, mindfulness, Jump Back In
     * (subscribers only), new classes, first `recent_series` home category, popular, coaches, gear
     * up, playlists, then the remaining dynamic rows except slug "recent". It works on a copy, so
     * `data` is unchanged. Example: [survey, daily, home `recent_series`, home "a"] gives [series,
     * daily, mindfulness, new, `recent_series`, popular, coaches, gear up, playlists, "a"].
     */
    fun publishableData(): ArrayList<SIHAdapterData> {
        val result = ArrayList<SIHAdapterData>()
        val myList = ArrayList(data)
        // Curated rows whose title contains "for you" are never published.
        myList.removeAll {
            it.type == SIHAdapter.TYPE_CURATED_VIEW && it.sihCategory?.title?.contains("for you") == true
        }
        // The first type 1 row is dropped from the published list
        val firstItem = myList.firstOrNull { it.type == SIHAdapter.TYPE_TAKE_SURVEY_VIEW }
        firstItem?.let {
            myList.remove(it)
        }
        val firstItemForYou = myList.firstOrNull { it.type == DAILY_MEDITATION }
        firstItemForYou?.let {
            myList.remove(it)
        }
        // A substring match, so any home category slug containing `recent_series` qualifies; only
        // the first one found is moved forward.
        val firstItemRecentSeries = myList.firstOrNull { it.type == HOME_CATEGORY && it.sihCategory?.slug?.contains("recent_series") == true}
        firstItemRecentSeries?.let {
            myList.remove(it)
        }
        // Removed from the tail either way, so for non-subscribers Jump Back In disappears from
        // the list entirely.
        val firstItemLocalJumpBackIn = myList.firstOrNull { it.sihCategory?.slug == HPSectionsSlug.JUMP_BACK_IN.value}
        firstItemLocalJumpBackIn?.let {
            myList.remove(it)
        }

        result.add(sihSeriesCategories)
        firstItemForYou?.let {
            result.add(it)
        }
        result.add(sihMindfulness)
        if (userCache.getUserFromCache()?.isSubscriber == true && firstItemLocalJumpBackIn != null) {
            result.add(firstItemLocalJumpBackIn)
        }
        result.add(sihNewClasses)
        firstItemRecentSeries?.let {
            result.add(it)
        }
        result.add(sihPopularClasses)

        // The row is overwritten with its filtered subset, so after the first publish it holds
        // only the matched coaches. Later publishes find the same items and produce the same row.
        sihCoaches.listOfData = prepareCoachesRowData()
        result.add(sihCoaches)
        result.add(sihGearUp)
        result.add(sihPlaylists)
        myList.forEach {
            if(it.sihCategory?.slug != "recent") {
                result.add(it)
            }
        }
        return result
    }

    private fun publishLiveData() {
        val result = publishableData()
        adapterListLiveData.postValue(result)
    }

    // Featured instructors, in a fixed order
    private fun prepareCoachesRowData(): SIHResponse {
        val result = SIHResponse()
        val resultArray = ArrayList<SIHResponseItem>()
        sihCoaches.listOfData?.firstOrNull { item -> item.slug == "coach_a" }?.let {
            resultArray.add(it)
        }
        sihCoaches.listOfData?.firstOrNull { item -> item.slug == "coach_b"}?.let {
            resultArray.add(it)
        }
        sihCoaches.listOfData?.firstOrNull { item -> item.slug == "coach_c"}?.let {
            resultArray.add(it)
        }
        sihCoaches.listOfData?.firstOrNull { item -> item.slug == "coach_d"}?.let {
            resultArray.add(it)
        }
        sihCoaches.listOfData?.firstOrNull { item -> item.slug == "coach_e"}?.let {
            resultArray.add(it)
        }
        result.addAll(resultArray)

        return result
    }

    /**
     * Inserts or updates the row whose `sihCategory` equals the given one. `forceUpdate` is true
     * for a new row or when `listOfData` differs by `equals`, and false when the data is
     * unchanged. The list is always republished.
     */
    @Synchronized
    fun updateAdapterCellData(sihAdapterData: SIHAdapterData) {
        val listContainsItem = data.any {
            it.sihCategory == sihAdapterData.sihCategory
        }
        var forceUpdate = true
        if (listContainsItem) {
            val listOfData = data.first { it.sihCategory == sihAdapterData.sihCategory}.listOfData
            forceUpdate = listOfData != sihAdapterData.listOfData
            if (forceUpdate) {
                data.first { it.sihCategory == sihAdapterData.sihCategory}.listOfData = sihAdapterData.listOfData
            }
        } else {
            data.add(sihAdapterData)
        }
        data.firstOrNull { it.sihCategory == sihAdapterData.sihCategory }?.forceUpdate = forceUpdate

        publishLiveData()
    }


    /**
     * Builds a `PlanEntry` cell. Any exception is logged and the partly filled item is still
     * returned, so a failure part-way leaves later fields at their defaults.
     */
    fun mapClassToSIHResponseItem(planEntry: PlanEntry): SIHResponseItem {
        val result = SIHResponseItem()

        try {
            result.contentRef = ContentRef(planEntry.entryId, "PlanEntry", "")
            result.title = planEntry.title

            planEntry.plan?.let { plan ->
                val sihInstructors = HPSectionItemMapper.getInstance().getSIHItemInstructors(plan)
                result.instructors = sihInstructors

                val primaryCategoryTitle = plan.primaryCategory?.title ?: ""
                val primaryCategory =
                    PrimaryCategory(primaryCategoryTitle)
                result.primaryCategory = primaryCategory

                val primarySubcategoryTitle = plan.subCategory.title ?: ""
                val subCategory =
                    PrimarySubcategory(primarySubcategoryTitle)
                result.primarySubcategory = subCategory

                result.difficultyLevel = plan.difficultyLevel ?: ""
            }

            result.duration = planEntry.humanDuration
            val thmb = planEntry.videothumb.toString()
            val thumbnail = Thumbnails("", thmb, "", "", planEntry.videothumb.toString())
            result.thumbnails = thumbnail
            // Unlocked when a subscriber views an entry whose plan has a subscription, or when
            // `unlocked` is true. A subscriber with a subscription plan gets false; a
            // non-subscriber with `unlocked` true gets false; a non-subscriber with `unlocked`
            // null gets true.
            result.locked =
                !(userCache.getUserFromCache()?.isSubscriber == true && planEntry.plan?.subscription != null) && planEntry.unlocked != true
        } catch (e: Exception) {
            Timber.e("Map PlanEntry to SIHResponseItem failed in id:  ${planEntry.entryId}: ${planEntry.title} ${e.message}")
            ErrorLogging.logError("PlanEntry to SIHResponseItem failed in id: ${planEntry.entryId}:${planEntry.title} ${e.message}")
        }
        return result
    }

    /**
     * Builds the fixed four-item "Start Moving" row from the companion items, caches it and
     * updates the row right away; no network call is made.
     */
    fun loadSeriesCategoriesData() {
        SIHResponse().apply {
            val resultList = ArrayList<SIHResponseItem>()

            resultList.addAll(listOf(yoga, pilatesBarre, fitness, meditation))

            addAll(resultList)
        }.also {
            sihCache.cacheSeriesCategories(it)
            updateSeriesCategories(it)
        }
    }

    fun loadCacheSeriesCategories(): Maybe<SIHResponse> =
        load(sihCache.cachedSeriesCategories.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))


    /**
     * On success, caches the tiles and rebuilds the row; any other result is ignored and the row
     * keeps its old content.
     */
    fun loadGearUpData() {
        viewModelScope.launch {
            when(val result = sihRepo.getGearUpData()) {
                is ResultWrapper.Success -> {
                    sihCache.cacheGearUp(result.value)
                    updateGearUp(result.value)
                }
                else -> {}
            }
        }
    }

    /**
     * Each tile becomes a cell with `ContentRef(order, "gear_up")` and a slug of "gearup_" plus
     * the lowercased title. For a title of "Mats" the slug is "gearup_mats". Null `gearTiles`
     * gives an empty row.
     */
    fun updateGearUp(gearUpResponse: GearUpResponse) {
        val result = SIHResponse()
        val resultArray = ArrayList<SIHResponseItem>()
        gearUpResponse.gearTiles?.forEach {
            val contentRef = ContentRef(it.order, "gear_up")
            val slug = "gearup_${it.title?.lowercase(Locale.getDefault())}"
            val thumbnails = Thumbnails(listOf = it.imageUrl)
            resultArray.add(
                SIHResponseItem(
                    contentRef = contentRef,
                    slug = slug,
                    thumbnails = thumbnails,
                    title = it.title,
                    url = it.url
                )
            )
        }
        result.addAll(resultArray)
        sihGearUp.listOfData = result
        publishLiveData()
    }

    fun loadCacheGearUp(): Maybe<GearUpResponse> = load(sihCache.cachedGearUp.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    /**
     * Caches the billboard after success; `loadCacheBillboard` reads it back.
     */
    fun loadBillboardData(): Single<BillboardResponse> {
        return load(sihRepo.loadBillboard().doAfterSuccess { response ->
            sihCache.cacheBillboardData(response)
        })
    }

    /**
     * These two are plain pass-throughs with no caching.
     */
    fun loadCoachData(slug: String): Single<CoachResponse> {
        return load(sihRepo.loadCoachData(slug))
    }

    fun loadSeriesData(slug: String): Single<Plan> {
        return load(sihRepo.loadSeriesData(slug))
    }

    /**
     * A null coach list still publishes an empty response, which clears the coaches row.
     */
    fun loadCoaches() {
        viewModelScope.launch {
            val loadedCoaches = coachRepository.getCoaches()
            SIHResponse().apply {
                loadedCoaches?.forEach {
                    add(mapCoachToSIHResponseItem(it))
                }
            }.also {
                updateCoaches(it)
            }
        }
    }

    /**
     * Cell title is first and last name joined by a space; the item is never locked. The cover
     * photo URL and the user image go into thumbnails, which `mapSIHResponseItemToCoach` reads
     * back as `large` and `default`.
     */
    fun mapCoachToSIHResponseItem(coach: Coach): SIHResponseItem {
        val result = SIHResponseItem()
        result.slug = coach.slug
        result.contentRef = ContentRef(coach.id, "Coach", "")

        result.title = "${coach.user?.name} ${coach.user?.lastName}"
        result.locked = false

        result.thumbnails = Thumbnails(
            "",
            coach.coverPhoto?.url,
            "",
            "",
            coach.user?.imageURL
        )


        val instructors = ArrayList<Instructor>()
        instructors.add(
            Instructor(
                instructorId = coach.user?.userID,
                plans = coach.plans,
                bio = coach.bio
            )
        )

        result.instructors = instructors

        return result
    }

    /**
     * Rebuilds a `Coach` from a cell. The title is split on single spaces and only the first two
     * parts are used, so "First Middle Last" gives name "First" and last name "Middle"; a single
     * word becomes the name only. The id is 0 when there is no `contentRef`.
     */
    fun mapSIHResponseItemToCoach(sihCoach: SIHResponseItem): Coach {
        val user = User()
        val nameParts = sihCoach.title?.split(" ")
        if (nameParts != null) {
            if (nameParts.size >= 2) {
                user.name = nameParts[0]
                user.lastName = nameParts[1]
            } else {
                user.name = sihCoach.title
            }
        }

        val coach = Coach(
            id = sihCoach.contentRef?.id ?: 0,
            slug = sihCoach.slug
        )

        val photo = CoachProfilePhoto()
        photo.url = sihCoach.thumbnails?.`default`
        val cover = CoverPhoto()
        cover.url = sihCoach.thumbnails?.large
        coach.coverPhoto = cover
        user.coachProfilePhoto = photo

        sihCoach.instructors?.let { listInstructors ->
            if(listInstructors.isNotEmpty()) {
                coach.plans = listInstructors[0].plans
                coach.bio = listInstructors[0].bio

                // When instructors are present, the first one's `instructorId` must be non-null or
                // `!!` throws.
                user.userID = listInstructors[0].instructorId!!
            }
        }
        coach.user = user
        return coach
    }

    /**
     * Stores the full list; publishing later narrows it through `prepareCoachesRowData`.
     */
    fun updateCoaches(listData: SIHResponse) {
        sihCoaches.listOfData = listData
        publishLiveData()
    }

    /**
     * On success, empties the current list and then points `playlists` at the response's list. It
     * caches only when the response is non-null.
     */
    fun loadPlaylists(): Single<PlaylistsResponse> =
        load(sihRepo.loadPlaylists().doAfterSuccess {
            playlists.playlists?.clear()
            if (it != null) {
                playlists.playlists = it.playlists

                sihCache.cachePlaylists(playlists)
            }
        })

    /**
     * Author names become the cell's one instructor. Thumbnail and slug come from the first entry,
     * so the slug is that entry's title; without a first entry both stay unset.
     */
    fun mapPlaylistToSIHResponseItem(playlist: Playlist): SIHResponseItem {
        val result = SIHResponseItem()

        result.contentRef = ContentRef(
            id = playlist.playlistId,
            type = "playlist",
            uuid = playlist.uuId
        )
        result.title = playlist.title
        result.followersCount = playlist.followerCount
        result.classCount = playlist.entryCount
        result.locked = false

        val instructors = ArrayList<Instructor>()
        instructors.add(
            Instructor(
                firstName = playlist.author.name,
                lastName = playlist.author.lastName
            )
        )
        result.instructors = instructors

        playlist.firstEntry?.let {
            result.thumbnails = Thumbnails(
                listOf = it.videothumb
            )
            result.slug = it.title
        }

        result.duration = playlist.humanDuration

        return result
    }

    fun loadCachePlaylists(): Maybe<PlaylistsResponse> =
        load(sihCache.cachedPlaylists.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    fun updatePlaylists(listData: SIHResponse) {
        sihPlaylists.listOfData = listData
        publishLiveData()
    }

    /**
     * Caches only a non-null response; the row is updated separately by `updateMindfulness`.
     */
    fun loadMindfulnessData(): Single<MindfulnessResponse> =
        load(sihRepo.loadMindfulnessData().doAfterSuccess { response ->
            response?.let {
                sihCache.cacheMindfulnessData(response)
            }
        })

    /**
     * The category is always replaced from the section title. The cell list is replaced only when
     * `blocks` is non-null; otherwise the previous cells stay. The list is republished either way.
     */
    fun updateMindfulness(response: MindfulnessResponse) {

        sihMindfulness.sihCategory = SIHCategory(HPSectionsSlug.MINDFULNESS.value, response.sectionTitle)
        response.blocks?.let {

            val list = SIHResponse()
            val arrayList = ArrayList<SIHResponseItem>()

            it.forEach { item ->
                arrayList.add(item.let { hp ->
                    HPSectionItemMapper.getInstance().mapMindfulnessToSIHResponseItem(hp)
                })
            }
            list.addAll(arrayList)
            sihMindfulness.listOfData = list
        }
        publishLiveData()
    }

    fun loadCacheMindfulness(): Maybe<MindfulnessResponse> =
        load(sihCache.cachedMindfulnessData.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).computation()))

    companion object {
        // Row type codes stored in SIHAdapterData.type. Types 1 and 4 are compared through
        // SIHAdapter's constants.
        private const val SERIES_CATEGORIES = 7
        private const val NEW_CLASSES = 5
        private const val POPULAR_CLASSES = 6
        private const val HOME_CATEGORY = 3
        private const val GEAR_UP = 8
        private const val COACHES = 9
        private const val DAILY_MEDITATION = 2
        private const val MINDFULNESS = 11
        private const val PLAYLISTS = 10
        // These two only select which holder `updateClasses` writes to; they are not row types.
        private const val NEW_CLASS = 168
        private const val POPULAR_CLASS = 169

        // The four items shown by `loadSeriesCategoriesData`, with ids 1 to 4 in display order.
        private val yoga = SIHResponseItem(
            contentRef = ContentRef(1, "series_category"),
            slug = "yoga",
            thumbnails = Thumbnails(
                listOf = "https://assets.example/manual_uploads/shared/start_moving/yoga.jpg"
            ),
            title = "Yoga"
        )

        private val pilatesBarre = SIHResponseItem(
            contentRef = ContentRef(2, "series_category"),
            slug = "pilates_barre",
            thumbnails = Thumbnails(
                listOf = "https://assets.example/manual_uploads/shared/start_moving/pilates-and-barre.jpg"
            ),
            title = "Pilates & Barre"
        )

        private val fitness = SIHResponseItem(
            contentRef = ContentRef(3, "series_category"),
            slug = "fitness",
            thumbnails = Thumbnails(
                listOf = "https://assets.example/manual_uploads/shared/start_moving/startmoving-fitness.jpg"
            ),
            title = "Fitness"
        )

        private val meditation = SIHResponseItem(
            contentRef = ContentRef(4, "series_category"),
            slug = "meditation",
            thumbnails = Thumbnails(
                listOf = "https://assets.example/manual_uploads/shared/start_moving/startmoving-meditation.jpg"
            ),
            title = "Meditation"
        )
    }
}
