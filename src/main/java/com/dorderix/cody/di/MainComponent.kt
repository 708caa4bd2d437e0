/*
 * Declares the Koin modules that wire the app: Android services, Retrofit and the API objects it
 * exposes, manager providers, API and cache repositories, Rx schedulers and ViewModel definitions.
 * Definitions find each other only by type or qualifier, so an entry in one module can depend on
 * an entry in another, and koinModule joins them all for startup. A single is built on its first
 * request and then shared, while a factory entry runs again on every request.
 */
package com.dorderix.cody.di

import android.content.Context
import android.os.Build
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.util.DeviceInfo
import com.dorderix.cody.model.util.DeviceUtil
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.networking.RetrofitInterface
import com.dorderix.cody.model.util.sharedPref.SharedPrefHelper
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

/**
 * Cache Repos
 */
val cacheRepo = module {
    single(definition = ClassesFinderCachedRepoFactory)
    single(definition = CoachesCachedRepoFactory)
    single(definition = FeedCacheRepoFactory)
    single(definition = NotificationCachedRepoFactory)
    single(definition = PlanEntryCacheMangerFactory)
    single(definition = PlanCacheFactory)
    single(definition = PlayListCacheFactory)
    single(definition = UserCacheFactory)
    single(definition = UserUpdateSubjectFactory)
    // A factory rather than a single, so each injection asks UserCache again and gets the user
    // cached at that moment, not the one present at the first lookup.
    factory { get<UserCache>().getUserFromCache() }
    single(definition = SIHCacheMangerFactory)
    single(definition = DatabaseRepoFactory)
}


val androidModule = module {
    // Needs a Context bound in Koin, and MODE_PRIVATE keeps the preferences file private to this
    // app.
    single { get<Context>().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE) }
    single<SharedPrefInterface> { SharedPrefHelper() }
    // A bare Int binding, so callers must use the splashTimeOut qualifier to fetch it.
    single(named("splashTimeOut")) { 2000 }
    // The cast throws ClassCastException unless the bound Context is an AloMovesApplication, so
    // this shared instance always comes from the application object.
    single { (get<Context>() as AloMovesApplication).connectingViewModel }
    single { DeviceInfo(Build.MANUFACTURER, Build.MODEL) }
    // get() infers its type from getDeviceId's parameter, and the id is computed once and then
    // reused under this qualifier.
    single (named("Device id")) { DeviceUtil.getInstance().getDeviceId(get()) }
    single { DownloadsContract() }
    // isTestEnvironment reads this Boolean and negates it, so binding a provider that returns
    // false here makes that check report true.
    single(named("NotificationCache"), definition = AlwaysTrueProvider)
}


val koinViewModels = module {
    viewModel(definition = BoardingSurveyViewModelFactory)
    viewModel(definition = ClassListViewModelCreator)
    viewModel(definition = CoachViewModelCreator)
    viewModel(definition = DownloadReceiverViewModelFactory)
    viewModel(definition = ExploreSearchViewModelFactory)
    viewModel(definition = HomeViewModelFactory)
    viewModel(definition = MainClassesViewModelFactory)
    viewModel(definition = MainFragmentViewModelFactory)
    viewModel(definition = MainSeriesViewModelFactory)
    viewModel(definition = MyPracticeViewModelCreator)
    viewModel(definition = PlayerViewModelCreator)
    viewModel(definition = SeriesListViewModelCreator)
    viewModel(definition = SettingsViewModelCreator)
    viewModel(definition = SurveyUpdateViewModelCreator)
    viewModel(definition = SurveyViewModelCreator)
    viewModel(definition = TrainingPlanFragmentViewModelFactory)
}

val retroFitModule = module {
    single(definition = RetrofitInterfaceProvider)
    single(definition = OkHttpClientProvider)
    single(definition = GsonProvider)
}

val rxModule = module {
    single<SchedulerProvider> { ApplicationSchedulerProvider() }
    // Exposes the computation scheduler from the SchedulerProvider above under a qualifier, so
    // code that delays work can inject it directly.
    single(named("delay scheduler")) { get<SchedulerProvider>().computation() }
}

val apiModule = module {
    // These three take API objects off the RetrofitInterface single from retroFitModule, so each
    // one can be injected by its own type.
    single { get<RetrofitInterface>().aloApi }
    single { get<RetrofitInterface>().imageApi }
    single { get<RetrofitInterface>().notificationApi }
    single(definition = ActivitiesMangerProvider)
    single(definition = ClassFinderMangerProvider)
    single(definition = CoachMangerProvider)
    single(definition = CommentMangerProvider)
    single(definition = DownloadMangerProvider)
    single(definition = FeedMangerProvider)
    single(definition = HashTagManagerProvider)
    single(definition = OAuthMangerProvider)
    single(definition = PlanEntryMangerProvider)
    single(definition = PlanMangerProvider)
    single(definition = PlayListMangerProvider)
    single(definition = ProfileMangerProvider)
    single(definition = SIHMangerProvider)
    single(definition = SocialAuthManagerProvider)
    single(definition = SubscriptionMangerProvider)
    single(definition = SurveyApiProvider)
    single(definition = UserProfileMangerProvider)
    single(definition = UsersMangerProvider)
}

val apiRepoModule = module {
    single(definition = ActivitiesRepoDefinition)
    single(definition = ClassFinderRepoDefinition)
    single(definition = ClassRepositoryDefinition)
    single(definition = CoachRepositoryDefinition)
    single(definition = CommentRepoFactory)
    single(definition = DownloadRepoFactory)
    single(definition = FeedFmRepositoryDefinition)
    single(definition = FeedRepoFactory)
    single(definition = HashTagRepoFactory)
    single(definition = ImageRepoFactory)
    single(definition = NotificationRepoFactory)
    single(definition = OAuthRepoDefinition)
    single(definition = PlanEntryRepoDefinition)
    single(definition = PlanRepoDefinition)
    single(definition = PlaylistRepoDefinition)
    single(definition = ProfileRepoDefinition)
    single(definition = SIHRepoDefinition)
    single(definition = SeriesRepositoryDefinition)
    single(definition = SocialAuthRepoDefinition)
    single(definition = SubscriptionRepoDefinition)
    single(definition = SurveyRepoDefinition)
    single(definition = UserProfileRepoDefinition)
    single(definition = UserProfileRepositoryDefinition)
    single(definition = UsersRepoDefinition)
}
/**
 * Adding modules with + yields a list, which Koin startup can load in one call.
 */
val koinModule = koinViewModels + cacheRepo + apiModule + androidModule + apiRepoModule + retroFitModule + rxModule

fun isTestEnvironment(): Boolean {
    // Reads the global Koin instance, so it throws if Koin is not started or the qualified Boolean
    // is missing, and it returns true only when that value is false.
    return !KoinJavaComponent.get<Boolean>(Boolean::class.java, named("NotificationCache"))
}
