/*
 * Gives Koin a TrainingPlanFragmentViewModel through a function object with the shape of a
 * definition lambda.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.trainingHome.viewmodel.TrainingPlanFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrainingPlanFragmentViewModelFactory : Function2<Scope, ParametersHolder, TrainingPlanFragmentViewModel> {
    /**
     * Neither argument is read, so every invocation returns a new view model built with no
     * arguments.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): TrainingPlanFragmentViewModel {
        return TrainingPlanFragmentViewModel()
    }
}
