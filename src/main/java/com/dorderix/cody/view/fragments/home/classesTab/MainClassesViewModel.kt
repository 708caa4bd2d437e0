/*
 * Holds the classes tab's difficulty levels, plan categories, paged classes, coaches and total
 * class count, exposed as BehaviorSubjects or LiveData so a new subscriber gets the latest value
 * at once. Difficulty levels and categories merge a server request with a cache request, and the
 * cache result is dropped when a value is already held. Classes come from the server page by page
 * and are appended to the held list, unless newCreated and hasData() let the held list be emitted
 * again. Coaches load in coroutines, falling back to the cache when the server gives nothing.
 */
package com.dorderix.cody.view.fragments.home.classesTab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.apiRepo.ClassFinderRepo
import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.cachRepo.CoachesCachedRepo
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.kotlin.DataWrapper
import com.dorderix.cody.model.dataStructure.kotlin.LoadType
import com.dorderix.cody.model.dataStructure.kotlin.PagingRequest
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.requests.ClassRequestParameters
import com.dorderix.cody.model.responses.DifficultyIntensityResponse
import com.dorderix.cody.model.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class MainClassesViewModel : BaseViewModel() {

    /**
     * When true and hasData() holds, loadClasses emits the held list again instead of asking the
     * server.
     */
    var newCreated = false
    private var oldClassesParams: ClassRequestParameters? = null

    val difficultyLevel by lazy {
        BehaviorSubject.create<DifficultyIntensityResponse>()
    }
    val classes by lazy {
        BehaviorSubject.create<PagingRequest<PlanEntry>>()
    }

    private val _coaches = MutableLiveData<List<Coach>>()
    val coaches: LiveData<List<Coach>> = _coaches

    val planCategories by lazy {
        BehaviorSubject.create<ArrayList<PlanCategory>>()
    }
    /**
     * Seeded with "0" so observers have a count before the first server reply.
     */
    val totalCountPlan by lazy {
        val result = BehaviorSubject.create<String>()
        result.onNext("0")
        result
    }

    private val planRepo: PlanRepo by inject()
    private val planCache: PlanCache by inject()
    private val classFinderRepo: ClassFinderRepo by inject()
    private val coachRepository: CoachRepository by inject()
    private val coachesCachedRepo: CoachesCachedRepo by inject()


    /**
     * Pushes empty values into every subject and the coaches LiveData, so observers still attached
     * see emptied data.
     */
    override fun onCleared() {
        super.onCleared()

        planCategories.onNext(ArrayList())
        _coaches.value = listOf()
        classes.onNext(PagingRequest(ArrayList(), 0))
        difficultyLevel.onNext(DifficultyIntensityResponse())
    }

    /**
     * The subjects only need some value, even an empty list, but coaches must be a non-empty list.
     */
    fun hasData(): Boolean {
        return difficultyLevel.hasValue()
                && classes.hasValue()
                && !coaches.value.isNullOrEmpty()
                && planCategories.hasValue()
    }


    private fun loadDifficultyLevelsFormServer() =
        planRepo.requestDifficultyIntensityLevels().map {
            DataWrapper(LoadType.TYPE_SERVER, it)
        }.toObservable()


    /**
     * The filter runs when the cache answers, so a server value already pushed into
     * difficultyLevel suppresses the cache value.
     */
    private fun loadDifficultyLevelsFromCache() =
        planCache.requestDifficultyIntensityLevelsFromCache().filter {
            !difficultyLevel.hasValue()
        }.map {
            DataWrapper(LoadType.TYPE_CACHE, it)
        }.toObservable()

    /**
     * mergeDelayError lets one source's value through even if the other fails, and reports the
     * error only after both finish. Each value that gets through is pushed into difficultyLevel,
     * so a cache value can be replaced by a later server value.
     */
    fun loadDifficulty() =
        Observable.mergeDelayError(loadDifficultyLevelsFormServer(), loadDifficultyLevelsFromCache())
            .doOnNext {
                it.mData.let {
                    difficultyLevel.onNext(it)
                }
            }

    /**
     * A missing or non-numeric page counts as page 1, and the server's total count is pushed as a
     * side effect.
     */
    private fun loadClassesFromServer(classRequestParameters: ClassRequestParameters) =
        classFinderRepo.getClasses(classRequestParameters).map {
            totalCountPlan.onNext(it.totalCount)
            DataWrapper(
                LoadType.TYPE_SERVER, PagingRequest(
                    it.classes ?: ArrayList(),
                    classRequestParameters.page?.toIntOrNull() ?: 1
                )
            )
        }.toObservable()

    fun loadClasses(classParams: ClassRequestParameters) =
        if (hasData() && newCreated) {
            // The emitted page number is one less than the requested page: page "3" gives 2, and a
            // missing page gives -1.
            Observable.just(
                DataWrapper(
                    LoadType.TYPE_SERVER,
                    PagingRequest(
                        classes.value?.list ?: ArrayList(),
                        (classParams.page?.toIntOrNull() ?: 0) - 1
                    )
                )
            ).observeOn(AndroidSchedulers.mainThread())
        } else {
            oldClassesParams = classParams

            // Page 1 replaces the held list. A later page is added in place to the held list, so
            // 20 held items plus 20 new ones on page "2" give 40 items with pageNumber 2. If no
            // list is held yet, that page is dropped.
            loadClassesFromServer(classParams).doOnNext {
                // Later pages are appended to the list already held
                if (classParams.page?.toIntOrNull() ?: 1 != 1) {
                    val tmp = classes.value
                    tmp?.list?.addAll(it.mData.list)
                    tmp?.pageNumber = classParams.page?.toIntOrNull() ?: 1

                    if (tmp != null) {
                        classes.onNext(tmp)
                    }
                } else {
                    classes.onNext(it.mData)
                }
            }

        }

    fun loadCoaches() {
        viewModelScope.launch {
            // A null server result becomes an empty list, and an empty list sends the load to the
            // cache.
            _coaches.value = coachRepository.getCoaches() ?: listOf()
            if (coaches.value.isNullOrEmpty()) {
                loadCoachesFromCache()
            }
        }
    }

    private suspend fun loadCoachesFromCache() {
        // Runs in its own coroutine and writes the cached coaches only if the list is still empty
        // at that moment.
        viewModelScope.launch {
            val coachesFromCache = coachesCachedRepo.getCachedCoaches()

            if (coaches.value.isNullOrEmpty()) {
                _coaches.value = coachesFromCache ?: listOf()
            }
        }
    }

    private fun loadPlanCategoriesFromServer() =
        planRepo.requestPlanCategories().map {
            DataWrapper(LoadType.TYPE_SERVER, it)
        }.toObservable()


    private fun loadPlanCategoriesFromCache() =
        planCache.requestPlanCategoriesFromCache().filter {
            !planCategories.hasValue()
        }.map {
            DataWrapper(LoadType.TYPE_CACHE, it)
        }.toObservable()


    /**
     * Every category list, whether from the server or the cache, is changed in place before it is
     * pushed.
     */
    fun loadPlanCategories() =
        Observable.mergeDelayError(loadPlanCategoriesFromServer(), loadPlanCategoriesFromCache())
            .doOnNext {
                // Each category gets a leading sub-category that stands for the whole category
                for (category in it.mData) {
                    val categoryList = category.subCategories

                    // Id -1 marks this entry, which takes its slug from the category's filter and
                    // its title from the category.
                    val all = PlanCategory()
                    all.id = -1
                    all.slug = category.filter
                    all.title = category.title
                    categoryList.add(0, all)
                }

                planCategories.onNext(it.mData)

            }


}
