/*
 * Creates MainFragmentViewModel instances for Koin through a function object shaped like a
 * definition lambda.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.home.mainFragment.MainFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainFragmentViewModelFactory : Function2<Scope, ParametersHolder, MainFragmentViewModel> {
    /**
     * Nothing is read from the scope or parameters, and each call creates a new instance.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MainFragmentViewModel {
        return MainFragmentViewModel()
    }
}
