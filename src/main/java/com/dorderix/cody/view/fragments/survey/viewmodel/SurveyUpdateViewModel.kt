/*
 * Passes a request to dismiss the survey update to the injected SurveyRepo and returns its Single,
 * so the caller subscribes and handles the Response.
 */
package com.dorderix.cody.view.fragments.survey.viewmodel

import androidx.lifecycle.ViewModel
import com.dorderix.cody.model.apiRepo.SurveyRepo
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class SurveyUpdateViewModel : ViewModel(), KoinComponent {
    val surveyRepo: SurveyRepo by inject()

    fun dismissSurveyUpdate(): Single<Response<Any>> {
        return surveyRepo.dismissSurveyUpdate()
    }
}
