/*
 * Registers a ViewModel definition in a given Koin module for each listed class. Eleven take no
 * arguments. CoachViewModel, ClassListViewModel, SeriesListViewModel, SettingsViewModel and
 * PlayerViewModel take repositories or a cache through get(). Those lookups run against the scope
 * only when the ViewModel is created, so their types must be defined somewhere in the graph.
 */
package com.dorderix.cody.di

import com.dorderix.cody.view.classes.list.ClassListViewModel
import com.dorderix.cody.view.coach.CoachViewModel
import com.dorderix.cody.view.fragments.home.classesTab.MainClassesViewModel
import com.dorderix.cody.view.fragments.home.homeFragment.viewModel.HomeViewModel
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragmentViewModel
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeViewModel
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesViewModel
import com.dorderix.cody.view.fragments.search.viewModel.ExploreSearchViewModel
import com.dorderix.cody.view.fragments.survey.viewmodel.BoardingSurveyViewModel
import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyUpdateViewModel
import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyViewModel
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.TrainingPlanFragmentViewModel
import com.dorderix.cody.view.menu.settings.SettingsViewModel
import com.dorderix.cody.view.series.list.SeriesListViewModel
import com.dorderix.cody.view.videoPlayer.PlayerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Typed as (Module) -> Unit so the code building a module can apply it to that Module; it only
 * adds definitions and creates no ViewModel itself.
 */
internal object ViewModelsModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each lambda is a factory that Koin runs when this ViewModel is requested; the
        // no-argument ones read nothing from the scope.
        module.viewModel {
            MyPracticeViewModel()
        }
        module.viewModel {
            MainClassesViewModel()
        }

        module.viewModel {
            DownloadReceiverViewModel()
        }
        module.viewModel {
            TrainingPlanFragmentViewModel()
        }
        module.viewModel {
            HomeViewModel()
        }
        module.viewModel {
            MainSeriesViewModel()
        }

        module.viewModel {
            MainFragmentViewModel()
        }
        module.viewModel {
            ExploreSearchViewModel()
        }
        module.viewModel {
            BoardingSurveyViewModel()
        }
        module.viewModel {
            SurveyViewModel()
        }
        module.viewModel {
            SurveyUpdateViewModel()
        }
        // get() resolves by the declared type of the named parameter, so it takes the single
        // definition that matches that type.
        module.viewModel {
            CoachViewModel(
                coachRepository = get()
            )
        }
        module.viewModel {
            ClassListViewModel(
                classRepository = get()
            )
        }
        module.viewModel {
            SeriesListViewModel(
                seriesRepository = get()
            )
        }
        // Three lookups run on each creation; if surveyRepo, usersRepo or userCache has no
        // definition, building SettingsViewModel throws.
        module.viewModel {
            SettingsViewModel(surveyRepo = get(), usersRepo = get(), userCache = get())
        }
        // Like SettingsViewModel, this needs three definitions resolved at creation, for
        // classRepository, feedFmRepository and databaseRepository.
        module.viewModel {
            PlayerViewModel(classRepository = get(), feedFmRepository = get(), databaseRepository = get())
        }
    }
}
