/*
 * Builds a ClassListViewModel for Koin by pulling its ClassRepository from the resolving scope,
 * and koinViewModels registers it through viewModel.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ClassRepository
import com.dorderix.cody.view.classes.list.ClassListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * the [ClassListViewModel] creator object to
 * do the required DI.
 */
object ClassListViewModelCreator : Function2<Scope, ParametersHolder, ClassListViewModel> {

    override fun invoke(scope: Scope, args: ParametersHolder): ClassListViewModel {
        // Koin throws here if no ClassRepository definition is loaded.
        val classRepository = scope.get<ClassRepository>()

        return ClassListViewModel(classRepository)
    }
}
