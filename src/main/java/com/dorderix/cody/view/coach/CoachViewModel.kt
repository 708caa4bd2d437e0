/*
 * Loads one coach by slug and exposes it as LiveData. setCoachId records the slug and launches the
 * fetch in viewModelScope, so the result is set on the main thread and the work is cancelled when
 * the view model is cleared.
 */
package com.dorderix.cody.view.coach

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class CoachViewModel(
    private val coachRepository: CoachRepository
) : BaseViewModel() {

    private val coachId = MutableLiveData<String>()

    /**
     * Starts as null, which the fragment's observer ignores until the fetch sets a coach.
     */
    private val _coach = MutableLiveData<Coach>(null)
    val coach: LiveData<Coach> = _coach

    fun setCoachId(slug: String) {
        coachId.value = slug

        getCoach(slug)
    }

    private fun getCoach(slug: String) {
        // Each call launches a separate fetch; whichever finishes last sets the value.
        viewModelScope.launch {
            _coach.value = coachRepository.getCoach(slug)
        }
    }
}
