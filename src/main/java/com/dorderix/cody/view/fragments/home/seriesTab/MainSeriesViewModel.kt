/*
 * Supplies a series screen with coaches, paged plans and plan categories. Coaches load through a
 * coroutine into LiveData and fall back to the cache when the server list is null or empty. Plans
 * and categories are returned as RxJava observables whose side effects push results into
 * BehaviorSubjects, which keep the latest state for later subscribers. The server request's
 * lifecycle sets the requestInProgress and loadMore flags, and loadMore compares each page's
 * length with pageSize, so pageSize should be set before paging.
 */
package com.dorderix.cody.view.fragments.home.seriesTab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.cachRepo.CoachesCachedRepo
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.kotlin.DataWrapper
import com.dorderix.cody.model.dataStructure.kotlin.LoadType
import com.dorderix.cody.model.dataStructure.kotlin.PagingRequest
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.requests.SeriesRequestParameters
import com.dorderix.cody.model.responses.CategoryProductsResponse
import com.dorderix.cody.model.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class MainSeriesViewModel : BaseViewModel(), KoinComponent {

    /** For Pagination*/
    var requestInProgress: Boolean = false
    /**
     * With the default of 0 every response size is at least pageSize, so loadMore stays true.
     */
    var pageSize = 0
    var loadMore: Boolean = true
    /**
     * When true and hasData() holds, loadCategoryPlans replays the stored plan list instead of
     * calling the server.
     */
    var newCreated: Boolean = false
    private var oldSeriesParams: SeriesRequestParameters? = null

    /** For Coach Data */
    private val coachRepository: CoachRepository by inject()
    private val coachesCachedRepo: CoachesCachedRepo by inject()
    private val _coaches: MutableLiveData<List<Coach>> = MutableLiveData()
    val coaches: LiveData<List<Coach>> get() = _coaches

    /** For plan List Data */
    private val planCache: PlanCache by inject()
    private val planRepo: PlanRepo by inject()
    val plans by lazy { BehaviorSubject.create<PagingRequest<Plan>>() }
    val totalCountPlan by lazy { BehaviorSubject.create<String>().apply { onNext("0") } }
    val planCategories by lazy { BehaviorSubject.create<ArrayList<PlanCategory>>() }

    /**
     * True only once plans has emitted and coaches holds a non-empty list.
     */
    fun hasData() = plans.hasValue() && !coaches.value.isNullOrEmpty()

    fun loadCoaches() {
        viewModelScope.launch {
            _coaches.value = coachRepository.getCoaches()
            // A null or empty server result triggers the cache fallback.
            if (_coaches.value.isNullOrEmpty()) loadCoachesFromCache()
        }
    }

    private suspend fun loadCoachesFromCache() {
        viewModelScope.launch {
            val cachedCoaches = coachesCachedRepo.getCachedCoaches()
            // Checked again because coaches may have been filled in the meantime; a null cache
            // result becomes an empty list.
            if (coaches.value.isNullOrEmpty()) _coaches.value = cachedCoaches ?: emptyList()
        }
    }

    private fun loadCategoryPlansFromServer(params: SeriesRequestParameters): io.reactivex.Observable<DataWrapper<PagingRequest<Plan>>> {
        return planRepo.loadCategoryProducts(params.order, params.pageSize, params.currentPage, params.categories, params.instructors)
                .map { response: CategoryProductsResponse ->
                    response.run {
                        // A null totalCount leaves the previous count, initially "0", in place.
                        totalCount?.let { totalCountPlan.onNext(it) }
                        val pagingRequest = PagingRequest(products, params.currentPage)
                        DataWrapper(LoadType.TYPE_SERVER, pagingRequest)
                    }
                }
                .doOnSuccess {
                    requestInProgress = false
                    // With pageSize 20, a page of 20 keeps loadMore true and a page of 15 sets it
                    // false as the last page.
                    loadMore = it.mData.list.size >= pageSize
                }
                .doOnError {
                    Timber.d(it.message.toString())
                    requestInProgress = false
                    // After an error, loadMore stays true so the same page can be requested again.
                    loadMore = true
                }
                .doOnSubscribe {
                    // Set at subscription, so a caller can check it to avoid starting a second
                    // request while one is running.
                    requestInProgress = true
                }
                .toObservable()
    }

    fun loadCategoryPlans(params: SeriesRequestParameters): io.reactivex.Observable<DataWrapper<PagingRequest<Plan>>> =
            when {
                // Emits the stored list with page number currentPage - 1 and delivers it on the
                // Android main thread.
                hasData() && newCreated -> io.reactivex.Observable.just(DataWrapper(LoadType.TYPE_CACHE, PagingRequest(plans.value?.list
                        ?: ArrayList(), params.currentPage-1))).observeOn(AndroidSchedulers.mainThread())
                else -> {
                    oldSeriesParams = params
                    loadCategoryPlansFromServer(params).doAfterNext {
                        // Page 1 replaces the subject's value. Later pages are appended in place
                        // to the stored list, which is then re-emitted. If plans has no value yet,
                        // a later page is not stored.
                        if (params.currentPage != 1) {
                            val oldData = plans.value
                            oldData?.list?.addAll(it.mData.list)
                            oldData?.pageNumber = params.currentPage
                            oldData?.let { it1 -> plans.onNext(it1) }
                        } else plans.onNext(it.mData)
                    }
                }
            }

    private fun loadPlanCategoriesFromServer(): io.reactivex.Observable<DataWrapper<ArrayList<PlanCategory>>> {
        return planRepo.requestPlanCategories().map { response: ArrayList<PlanCategory> ->
            DataWrapper(LoadType.TYPE_SERVER, response)
        }.toObservable()
    }

    private fun loadPlanCategoriesFromCache(): io.reactivex.Observable<DataWrapper<ArrayList<PlanCategory>>> {
        // Drops cached categories once planCategories already holds a value, for example when the
        // server answered first.
        return planCache.requestPlanCategoriesFromCache()
                .filter { !planCategories.hasValue() }
                .map { response: ArrayList<PlanCategory> ->
                    DataWrapper(LoadType.TYPE_CACHE, response)
                }.toObservable()
    }

    fun loadPlanCategories(): io.reactivex.Observable<DataWrapper<ArrayList<PlanCategory>>> {
        // Both sources run, and an error from one is held until the other finishes, so cached
        // categories can still arrive when the server fails.
        return io.reactivex.Observable.mergeDelayError(
                loadPlanCategoriesFromServer(), loadPlanCategoriesFromCache()
        ).doOnNext {
            // Puts a synthetic entry with id -1, carrying the parent's filter as slug and its
            // title, at index 0 of each subcategory list.
            for (category in it.mData) {
                val list = category.subCategories
                val slc = PlanCategory()
                slc.id = -1            // leading entry standing for the parent category itself
                slc.slug = category.filter
                slc.title = category.title
                list.add(0, slc)
            }
            // Publishing here also makes any later cache emission pass the filter in
            // loadPlanCategoriesFromCache no more.
            planCategories.onNext(it.mData)
        }
    }
}
