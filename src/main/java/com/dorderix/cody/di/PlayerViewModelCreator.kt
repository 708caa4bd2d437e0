/*
 * Koin definition that builds a PlayerViewModel from the ClassRepository, FeedFmRepository and
 * DatabaseRepo resolved in the calling scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ClassRepository
import com.dorderix.cody.model.apiRepo.FeedFmRepository
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.view.videoPlayer.PlayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerViewModelCreator : Function2< Scope, ParametersHolder, PlayerViewModel> {

    override fun invoke(viewModel: Scope, injected: ParametersHolder): PlayerViewModel {
        // The argument order must match the PlayerViewModel constructor, and Koin throws here if
        // any of the three definitions is missing.
        return PlayerViewModel(viewModel.get<ClassRepository>(),viewModel.get<FeedFmRepository>(),viewModel.get<DatabaseRepo>())
    }
}
