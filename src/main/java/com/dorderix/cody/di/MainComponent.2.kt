package com.dorderix.cody.di

import android.content.Context
import android.os.Build
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.util.DeviceInfo
import com.dorderix.cody.model.util.DeviceUtil
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.networking.RetrofitInterface
import com.dorderix.cody.model.util.sharedPref.SharedPrefHelper
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent


val androidModule = module {
    single { get<Context>().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE) }
    single<SharedPrefInterface> { SharedPrefHelper() }
    single(named("splashTimeOut")) { 2000 }
    // Works only when the bound Context is the AloMovesApplication instance; any other Context
    // fails this cast.
    single { (get<Context>() as AloMovesApplication).connectingViewModel }
    single { DeviceInfo(Build.MANUFACTURER, Build.MODEL) }
    // Computed once as a singleton, so every consumer gets the same device id.
    single (named("Device id")) { DeviceUtil.getInstance().getDeviceId(get()) }
    single { DownloadsContract() }
}


val koinViewModels = module {
}

val cacheRepo = module {
}

val retroFitModule = module {
}

val rxModule = module {
}

val apiModule = module {
    single { get<RetrofitInterface>().aloApi }
    single { get<RetrofitInterface>().imageApi }
    single { get<RetrofitInterface>().notificationApi }
}

val apiRepoModule = module {
}
val koinModule = koinViewModels + cacheRepo + apiModule + androidModule + apiRepoModule + retroFitModule + rxModule

fun isTestEnvironment(): Boolean {
    // Requires a Boolean bound under "NotificationCache", or Koin throws on lookup. A true value
    // there means this is not a test environment.
    return !KoinJavaComponent.get<Boolean>(Boolean::class.java, named("NotificationCache"))
}
