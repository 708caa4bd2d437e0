/*
 * Koin definition that builds a CoachViewModel from the CoachRepository registered in the
 * resolving scope, and koinViewModels registers it.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.view.coach.CoachViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * the [CoachViewModel] creator object to
 * do the required DI.
 */
object CoachViewModelCreator : Function2<Scope, ParametersHolder, CoachViewModel> {

    override fun invoke(scope: Scope, args: ParametersHolder): CoachViewModel {
        // Koin throws here if no CoachRepository is defined in the loaded modules.
        val coachRepository = scope.get<CoachRepository>()
        return CoachViewModel(coachRepository)
    }
}
