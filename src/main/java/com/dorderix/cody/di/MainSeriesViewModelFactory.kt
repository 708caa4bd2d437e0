/*
 * Hands MainSeriesViewModel to Koin through a function object taking a scope and parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainSeriesViewModelFactory : Function2<Scope, ParametersHolder, MainSeriesViewModel> {
    /**
     * Both arguments are ignored, so the view model gets no injected dependencies and each call
     * returns a fresh object.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MainSeriesViewModel {
        return MainSeriesViewModel()
    }
}
