/*
 * Koin definition that creates a MyPracticeViewModel with no injected dependencies.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * creates [MyPracticeViewModel].
 */
object MyPracticeViewModelCreator : Function2<Scope, ParametersHolder, MyPracticeViewModel> {
    override fun invoke(viewModel: Scope, injected: ParametersHolder): MyPracticeViewModel {
        // Nothing is resolved from Koin, so a missing definition cannot make this fail.
        return MyPracticeViewModel()
    }
}
