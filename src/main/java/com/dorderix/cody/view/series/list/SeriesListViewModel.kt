/*
 * Loads series plans page by page from SeriesRepository and exposes the accumulated list, the
 * server's total count, the sort index and the content type as LiveData. setContentType and
 * setCoachSlug configure the query, and setCoachSlug also starts the first load. updateSort
 * restarts from page zero, while loadMoreSeries appends the next page. isLoading keeps a
 * scroll-triggered page from starting while another is running.
 */
package com.dorderix.cody.view.series.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.apiRepo.SeriesRepository
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.requests.SeriesRequestParameters
import com.dorderix.cody.model.responses.SeriesSearchResponse
import com.dorderix.cody.model.util.SeriesSortingCriteria
import com.dorderix.cody.model.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SeriesListViewModel(
    private val seriesRepository: SeriesRepository
) : BaseViewModel() {

    /**
     * Holds a SeriesSortingCriteria value, which loadSeries turns into a request slug.
     */
    private val _currentSortIndex = MutableLiveData(SeriesSortingCriteria.DATE.value)
    val currentSortIndex: LiveData<Int> get() = _currentSortIndex

    private val _contentType = MutableLiveData(SeriesContentType.SERIES_TAB)
    val contentType: LiveData<SeriesContentType> get() = _contentType

    private val _seriesList = MutableLiveData<List<Plan>>()
    val seriesList: LiveData<List<Plan>> get() = _seriesList

    val totalCount = MutableLiveData(0)
    private var currentPage = 0
    var pageSize = 10
    private var isLoading = false
    private var loadJob: Job? = null
    private val coachSlug = MutableLiveData<String?>(null)

    fun setContentType(type: SeriesContentType) {
        _contentType.value = type
        // Coach lists ask for up to 100 items per page.
        if (type == SeriesContentType.COACH) pageSize = 100
    }

    fun setCoachSlug(coach: String) {
        coachSlug.value = coach
        loadSeries(true)
    }

    fun updateSort(index: Int) {
        _currentSortIndex.value = index
        // Cancelling the running job keeps a page fetched under the old sort from landing in the
        // new list. isLoading is cleared because the cancelled job never reaches its own reset.
        loadJob?.cancel()
        isLoading = false
        currentPage = 0
        loadSeries(true)

    }

    fun loadMoreSeries() {
        if (isLoading) return

        // For example, with a total of 25 and 20 loaded, page 0 advances to page 1; once the
        // loaded size reaches the total, nothing is requested.
        if ((totalCount.value ?: 0) > (seriesList.value?.size ?: 0)) {
            isLoading = true
            currentPage++
            loadSeries()
        }
    }

    private fun loadSeries(isNewSort: Boolean = false) {
        loadJob = viewModelScope.launch {
            val slug = SeriesSortingCriteria.getSlugForValue(currentSortIndex.value
                ?: SeriesSortingCriteria.DATE.value)
            val params = SeriesRequestParameters(slug, pageSize, currentPage, instructors = coachSlug.value ?: "",)
            val response: SeriesSearchResponse = seriesRepository.getSeriesWithParams(params)

            // A new sort or a coach load replaces the list, while a later page is appended to what
            // is already there.
            if (isNewSort) {
                _seriesList.value = response.series
            } else {
                val updatedList = _seriesList.value.orEmpty().toMutableList().apply {
                    addAll(response.series.orEmpty())
                }
                _seriesList.value = updatedList
            }

            totalCount.value = response.totalCount
            isLoading = false
        }
    }

}
