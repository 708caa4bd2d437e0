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
 * Applied by the caller to a module it builds. Each viewModel block is a factory that Koin runs
 * once per ViewModelStoreOwner, and every get() resolves that argument by the declared parameter
 * type.
 */
internal object ViewModelsModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each get() needs a matching definition in the graph. A missing one is not caught at
        // compile time; it throws only when this view model is first requested.
        module.viewModel {
            MyPracticeViewModel(
                downloadDao = get(),
                downloadManagerProxy = get(),
                levelDao = get(),
                postureDao = get(),
                programsDao = get(),
                injuriesDao = get(),
                context = get(),
                healthSafetyDao = get()
            )
        }
        module.viewModel {
            MainClassesViewModel(
                downloadDao = get(),
                downloadManagerProxy = get(),
                modelManager = get(),
                context = get()
            )
        }

        module.viewModel {
            DownloadReceiverViewModel(
                downloadDao = get(),
                diffUtilCallback = get()
            )
        }
        module.viewModel {
            TrainingPlanFragmentViewModel(
                userPlanRemote = get(),
                userPlanDao = get(),
                userPlanActivityDao = get(),
            )
        }
        module.viewModel {
            HomeViewModel(
                onBoardingRemote = get(),
                onBoardingDao = get(),
                onBoardingHealthSafetyDao = get(),
                onBoardingInjuryDao = get(),
                onBoardingPostureDao = get(),
                onBoardingUseCase = get(),
                userPlanDao = get(),
                stringJsonListConverter = get()
            )
        }
        module.viewModel {
            MainSeriesViewModel(
                downloadDao = get(),
                programRemote = get(),
                programDao = get()
            )
        }

        module.viewModel {
            MainFragmentViewModel(
                programsDao = get(),
                programRemote = get()
            )
        }
        module.viewModel {
            ExploreSearchViewModel(
                videoDao = get(),
                videoRemote = get()
            )
        }
        // Both use-case arguments are looked up by their own parameter types, so each must have
        // its own matching definition.
        module.viewModel {
            BoardingSurveyViewModel(
                onBoardingUseCase = get(),
                onBoardingSurveyRemote = get(),
                healthSafetyDao = get(),
                postureDao = get(),
                injuriesDao = get(),
                onBoardingUseCaseV1 = get()
            )
        }
        // The arguments are named, so their order here does not have to follow the constructor's
        // order. SurveyUpdateViewModel below lists the same dependencies in a different order.
        module.viewModel {
            SurveyViewModel(
                healthSafetyDao = get(),
                postureDao = get(),
                injuriesDao = get(),
                levelDao = get(),
                surveyRemote = get(),
                programsDao = get()
            )
        }
        module.viewModel {
            SurveyUpdateViewModel(
                surveyRemote = get(),
                healthSafetyDao = get(),
                postureDao = get(),
                injuriesDao = get(),
                levelDao = get(),
                programsDao = get()
            )
        }
        module.viewModel {
            CoachViewModel(
                coachesDao = get()
            )
        }
        module.viewModel {
            ClassListViewModel(
                videoDao = get(),
                videoRemote = get(),
                modelManager = get(),
                equipmentDao = get()
            )
        }
        module.viewModel {
            SeriesListViewModel(
                programsRemote = get(),
                programDao = get(),
                videoDao = get(),
                videoRemote = get(),
                equipmentDao = get(),
                modelManager = get()
            )
        }
        // Takes no dependencies, so the factory only calls the constructor.
        module.viewModel {
            SettingsViewModel()
        }
        module.viewModel {
            PlayerViewModel()
        }
    }
}
