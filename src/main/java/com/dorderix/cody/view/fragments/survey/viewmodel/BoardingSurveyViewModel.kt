/*
 * Picks the survey for the boarding flow: getSurvey first asks the repository for surveys already
 * in progress, and requests a new one when that list is null or empty or the call fails. The
 * chosen guid is written to surveyId from a coroutine, so it is not yet set when getSurvey
 * returns.
 */
package com.dorderix.cody.view.fragments.survey.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.apiRepo.SurveyRepo
import com.dorderix.cody.model.networking.ResultWrapper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BoardingSurveyViewModel : ViewModel(), KoinComponent {
    private val surveyRepo: SurveyRepo = get()

    var surveyId: String? = null
        private set

    fun getSurvey() {
        viewModelScope.launch {
            val result = surveyRepo.getProgressInSurvey()
            when (result) {
                is ResultWrapper.Success -> {
                    if (result.value?.inProgress.isNullOrEmpty()) {
                        getNewSurvey()
                    } else {
                        // When several surveys are in progress, only the first one's guid is kept.
                        surveyId = result.value?.inProgress?.firstOrNull()?.guid
                    }
                }
                else -> getNewSurvey()
            }
        }
    }

    private suspend fun getNewSurvey() {
        val result = surveyRepo.getSurvey()
        when (result) {
            is ResultWrapper.Success -> {
                // A failed request leaves surveyId as it was, which may still be null.
                surveyId = result.value?.guid
            }
            else -> {}
        }
    }

}
