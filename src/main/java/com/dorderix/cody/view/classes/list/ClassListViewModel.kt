/*
 * Holds the paging and sort state for the class list and fetches pages from ClassRepository.
 * updateSort and setCoachSlug restart at the first page, while loadMoreClasses moves to the next
 * page. loadClasses builds the request from the current page, sort and coach. It replaces the list
 * for page one, appends for later pages, and drops responses whose sort has since changed.
 */
package com.dorderix.cody.view.classes.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.apiRepo.ClassRepository
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.requests.ClassRequestParameters
import com.dorderix.cody.model.util.ClassSortingCriteria
import com.dorderix.cody.model.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class ClassListViewModel(
    private val classRepository: ClassRepository
) : BaseViewModel() {

    /**
     * Set only by loadMoreClasses, so it keeps at most one next-page request from being started
     * while another is pending.
     */
    private var loading = false
    private val _currentSortIndex = MutableLiveData(ClassSortingCriteria.DATE.value)
    val currentSortIndex: LiveData<Int> = _currentSortIndex

    private val _contentType = MutableLiveData(ClassContentType.CLASS_TAB)
    val listType: LiveData<ClassContentType> = _contentType

    private val coachSlug = MutableLiveData<String?>(null)

    private val _classList = MutableLiveData<List<PlanEntry>>()
    val classList: LiveData<List<PlanEntry>> = _classList

    /**
     * This is the server's total, which is compared with the loaded size to decide whether more
     * pages exist.
     */
    val totalCount = MutableLiveData(0)

    private var currentPage = FIRST_PAGE

    fun setContentType(type: ClassContentType) {
        _contentType.value = type
    }

    fun setCoachSlug(coach: String) {
        coachSlug.value = coach
        loadClasses()
    }

    fun updateSort(index: Int) {
        _currentSortIndex.value = index
        currentPage = FIRST_PAGE
        loadClasses()
    }

    fun loadMoreClasses() {
        // For example, a total of 45 with 20 loaded starts the next page; with 45 loaded, nothing
        // is requested.
        if (!loading && totalCount.value ?: 0 > (classList.value?.size ?: 0)) {
            // Cleared when the request finishes.
            loading = true
            currentPage++
            loadClasses()
        }
    }

    private fun loadClasses() {
        viewModelScope.launch {
            val page = currentPage
            val sortIndex = currentSortIndex.value
            // Falls back to 2 when no sort index is set.
            val sortCriteria = ClassSortingCriteria.getSlugForValue(sortIndex ?: 2)
            val params = ClassRequestParameters(
                order = sortCriteria,
                page = page.toString(),
                instructors = listOf(coachSlug.value ?: ""),
            )
            val result = classRepository.getClassesWithParams(params)
            // A page asked for under an older sort is dropped; the new sort's own request fills the list.
            if (sortIndex != currentSortIndex.value) return@launch
            when (result) {
                is ResultWrapper.Success -> {
                    if (page == FIRST_PAGE) {
                        _classList.value = result.value.classes ?: listOf()
                    } else {
                        // Appends to a copy so observers receive a new list instance.
                        _classList.value = (_classList.value ?: listOf()).toMutableList().let { list ->
                            list.addAll(result.value.classes ?: listOf())
                            list
                        }
                    }
                    // postValue delivers later on the main thread, so the count can arrive after
                    // classList has changed.
                    totalCount.postValue(result.value.totalCount.toInt())
                    loading = false
                }

                else -> {
                    // A failed first page empties the list. A failed later page steps the counter
                    // back only if no newer page has been started, so the next scroll asks for the
                    // same page again.
                    if (page == FIRST_PAGE) _classList.value = listOf() else if (currentPage == page) currentPage--
                    loading = false
                }
            }
        }
    }

    companion object {
        private const val FIRST_PAGE = 1
    }

}
