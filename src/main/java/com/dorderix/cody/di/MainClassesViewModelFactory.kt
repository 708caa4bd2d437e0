/*
 * Supplies MainClassesViewModel to Koin as a two-argument function object matching a definition
 * lambda.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.home.classesTab.MainClassesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainClassesViewModelFactory : Function2<Scope, ParametersHolder, MainClassesViewModel> {
    /**
     * The scope and parameters go unused, so each call creates an independent instance.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MainClassesViewModel {
        return MainClassesViewModel()
    }
}
