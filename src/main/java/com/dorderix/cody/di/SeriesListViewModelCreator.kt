package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SeriesRepository
import com.dorderix.cody.view.series.list.SeriesListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * the [SeriesListViewModel] creator object that does the required DI to the ViewModel.
 */
object SeriesListViewModelCreator : Function2<Scope, ParametersHolder, SeriesListViewModel> {

    override fun invoke(scope: Scope, args: ParametersHolder): SeriesListViewModel {
        // Resolved from the scope on each call; throws if no SeriesRepository definition exists.
        // The passed parameters are ignored.
        val seriesRepository = scope.get<SeriesRepository>()
        return SeriesListViewModel(seriesRepository)
    }
}
