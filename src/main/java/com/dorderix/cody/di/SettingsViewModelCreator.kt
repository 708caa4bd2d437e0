/*
 * Koin definition that builds a SettingsViewModel from the SurveyRepo, UserProfileRepository and
 * UserCache singletons in the resolving scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SurveyRepo
import com.dorderix.cody.model.apiRepo.UserProfileRepository
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.view.menu.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsViewModelCreator : Function2< Scope, ParametersHolder, SettingsViewModel> {

    override fun invoke(viewModel: Scope, injected: ParametersHolder): SettingsViewModel {
        // Each get resolves by type, so all three must be registered in the loaded modules or
        // creation throws.
        return SettingsViewModel(viewModel.get<SurveyRepo>(),viewModel.get<UserProfileRepository>(),viewModel.get<UserCache>())
    }
}
