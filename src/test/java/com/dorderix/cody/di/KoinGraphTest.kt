/*
 * Checks that the dependency graph of the running app can build every type the app's code asks
 * for, once the demo user has logged in. The test collects the requested classes in one list, asks
 * the global Koin instance for each without a qualifier, then fetches the few definitions that are
 * bound under a name. A lookup that Koin cannot satisfy throws, so the test fails at the first
 * type that has no definition. AppRun.reset runs after the test whether it passed or failed.
 */
package com.dorderix.cody.di

import android.content.Context
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.model.apiRepo.*
import com.dorderix.cody.model.cachRepo.*
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.RetrofitInterface
import com.dorderix.cody.model.util.DeviceInfo
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.classes.list.ClassListViewModel
import com.dorderix.cody.view.coach.CoachViewModel
import com.dorderix.cody.view.fragments.home.classesTab.MainClassesViewModel
import com.dorderix.cody.view.fragments.home.homeFragment.viewModel.HomeViewModel
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragmentViewModel
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeViewModel
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesViewModel
import com.dorderix.cody.view.fragments.search.viewModel.ExploreSearchViewModel
import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyUpdateViewModel
import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyViewModel
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.TrainingPlanFragmentViewModel
import com.dorderix.cody.view.menu.settings.SettingsViewModel
import com.dorderix.cody.view.series.list.SeriesListViewModel
import com.dorderix.cody.view.videoPlayer.PlayerViewModel
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Every type the app's code takes from Koin (inject/get/viewModel/sharedViewModel and
 * KoinJavaComponent, with their qualifiers) resolves through the Koin that the real
 * AloMovesApplication started. The demo user logs in first, because `User` comes from the cached user.
 */
@RunWith(AppTestRunner::class)
class KoinGraphTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun everyRequestedTypeResolves() {
        // GlobalContext is read only after the login, so every lookup below goes to the Koin that
        // is running once the user is cached.
        AppRun.loginHome()
        val koin = GlobalContext.get()
        // Generic classes such as BehaviorSubject are listed without type arguments, so this only
        // proves that some definition is bound to the raw class. Two definitions of the same class
        // would not be told apart here.
        val requested = listOf(
            Context::class, SharedPrefInterface::class, DeviceInfo::class, DownloadsContract::class,
            ConnectingViewModel::class, SchedulerProvider::class, UserCache::class, User::class,
            BehaviorSubject::class, OkHttpClient::class, RetrofitInterface::class, AloApi::class,
            ImageManger::class, NotificationManger::class, ActivitiesManger::class, ClassFinderManger::class,
            CoachManger::class, CommentManger::class, DownloadManger::class, FeedManger::class,
            HashTagManager::class, OAuthManger::class, PlanEntryManger::class, PlanManger::class,
            PlayListManger::class, ProfileManger::class, SIHManger::class, SocialAuthManager::class,
            SubscriptionManger::class, SurveyApi::class, UserProfileManger::class, UsersManger::class,
            ActivitiesRepo::class, ClassFinderRepo::class, ClassRepository::class, CoachRepository::class,
            CoachesCachedRepo::class, ClassesFinderCachedRepo::class, CommentRepo::class, DatabaseRepo::class,
            DownloadRepo::class, FeedRepo::class, FeedCacheRepo::class, FeedFmRepository::class,
            HashTagRepo::class, ImageRepo::class, NotificationRepo::class, NotificationCachedRepo::class,
            OAuthRepo::class, PlanCache::class, PlanEntryCacheManger::class, PlanEntryRepo::class,
            PlanRepo::class, PlayListCache::class, PlaylistRepo::class, ProfileRepo::class,
            SIHCacheManger::class, SIHRepo::class, SeriesRepository::class, SocialAuthRepo::class,
            SubscriptionRepo::class, SurveyRepo::class, UserProfileRepo::class, UserProfileRepository::class,
            UsersRepo::class,
            ClassListViewModel::class, CoachViewModel::class, DownloadReceiverViewModel::class,
            ExploreSearchViewModel::class, HomeViewModel::class, MainClassesViewModel::class,
            MainFragmentViewModel::class, MainSeriesViewModel::class, MyPracticeViewModel::class,
            PlayerViewModel::class, SeriesListViewModel::class, SettingsViewModel::class,
            SurveyUpdateViewModel::class, SurveyViewModel::class, TrainingPlanFragmentViewModel::class
        )
        // Null qualifier and null parameters ask for the unqualified definition. The value is
        // thrown away: only the absence of an exception is checked, and the loop stops at the
        // first type that fails, leaving later entries unchecked in that run.
        for (type in requested) koin.get<Any>(type, null, null)
        // The User must be the logged-in demo account; a User built without the cached login would
        // carry a different email and fail here.
        assertEquals("demo@example.com", koin.get<User>().email)
        // Named definitions are separate from unqualified ones and match only on the exact string,
        // spaces and case included. This one must also hold the value 2000.
        assertEquals(2000, koin.get<Int>(named("splashTimeOut")))
        // The next three values are not compared with anything; the test only checks that each
        // named definition exists and can be built.
        koin.get<Boolean>(named("NotificationCache"))
        koin.get<String>(named("Device id"))
        koin.get<Scheduler>(named("delay scheduler"))
    }
}
