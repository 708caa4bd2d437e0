/*
 * Koin definition that produces a SurveyViewModel without resolving any dependencies, and
 * koinViewModels registers it.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * creates [SurveyViewModel].
 */
object SurveyViewModelCreator : Function2<Scope, ParametersHolder, SurveyViewModel> {
    /**
     * Each call builds a fresh SurveyViewModel, with no scope lookups that could fail.
     */
    override fun invoke(viewModel: Scope, injected: ParametersHolder): SurveyViewModel {
        return SurveyViewModel()
    }
}
