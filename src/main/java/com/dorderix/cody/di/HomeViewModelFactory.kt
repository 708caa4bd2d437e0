/*
 * Supplies HomeViewModel to Koin through a function object that takes a scope and parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.home.homeFragment.viewModel.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeViewModelFactory : Function2<Scope, ParametersHolder, HomeViewModel> {
    /**
     * Each call returns a new HomeViewModel and ignores both arguments.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): HomeViewModel {
        return HomeViewModel()
    }
}
