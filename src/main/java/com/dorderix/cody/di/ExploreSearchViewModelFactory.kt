/*
 * Builds ExploreSearchViewModel instances for Koin through a Scope-and-parameters function object.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.search.viewModel.ExploreSearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExploreSearchViewModelFactory : Function2<Scope, ParametersHolder, ExploreSearchViewModel> {
    /**
     * Both arguments are ignored, so any parameters passed at injection never reach the view
     * model.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ExploreSearchViewModel {
        return ExploreSearchViewModel()
    }
}
