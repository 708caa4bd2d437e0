/*
 * Gives Koin a BoardingSurveyViewModel through a function object shaped like a definition lambda.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.survey.viewmodel.BoardingSurveyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BoardingSurveyViewModelFactory : Function2<Scope, ParametersHolder, BoardingSurveyViewModel> {
    /**
     * Ignores the scope and the parameters, so each call builds a new instance with no arguments.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): BoardingSurveyViewModel {
        return BoardingSurveyViewModel()
    }
}
