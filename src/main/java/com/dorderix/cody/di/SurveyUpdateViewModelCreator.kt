/*
 * Koin definition that produces a SurveyUpdateViewModel with no injected dependencies, for the
 * viewModel entry in koinViewModels.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyUpdateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * creates [SurveyUpdateViewModel].
 */
object SurveyUpdateViewModelCreator : Function2<Scope, ParametersHolder, SurveyUpdateViewModel> {
    /**
     * Nothing is resolved from Koin, so construction cannot fail on a missing definition.
     */
    override fun invoke(viewModel: Scope, injected: ParametersHolder): SurveyUpdateViewModel =
        SurveyUpdateViewModel()
}
