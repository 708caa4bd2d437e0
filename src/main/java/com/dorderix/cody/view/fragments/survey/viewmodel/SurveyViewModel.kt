/*
 * Links survey screens to SurveyRepo through Rx Singles: showSurveyPage loads one page of a survey
 * by guid and step, and submitAnswer wraps that step's element statuses in SurveyAnswers before
 * sending them.
 */
package com.dorderix.cody.view.fragments.survey.viewmodel

import androidx.lifecycle.ViewModel
import com.dorderix.cody.model.apiRepo.SurveyRepo
import com.dorderix.cody.model.dataStructure.SurveyAnswers
import com.dorderix.cody.model.dataStructure.SurveyAnswersResponse
import com.dorderix.cody.model.dataStructure.SurveyPage
import com.dorderix.cody.model.dataStructure.SurveyPageElementStatus
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SurveyViewModel : ViewModel(), KoinComponent {
    val surveyRepo: SurveyRepo by inject()

    /**
     * The argument order differs from the repository call: stepNum comes first here, but guid
     * comes first in showSurveyPage on SurveyRepo.
     */
    fun showSurveyPage(stepNum: Int, guid: String): Single<SurveyPage> =
        surveyRepo.showSurveyPage(guid, stepNum)

    fun submitAnswer(
        surveyGuid: String,
        stepNum: Int,
        surveyAnswers: List<SurveyPageElementStatus>
    ): Single<SurveyAnswersResponse> {
        val answers = SurveyAnswers(surveyAnswers)
        return surveyRepo.sendRespondAnswersToSurvey(surveyGuid, stepNum, answers)

    }


}
