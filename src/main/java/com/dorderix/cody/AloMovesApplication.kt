/*
 * Sets up process-wide services at startup: Crashlytics collection, a global RxJava error handler,
 * Koin dependency injection and New Relic monitoring. The running instance is published through a
 * static accessor. onCreate stores that instance before anything else, so code reached from later
 * setup steps can read it. System low-memory and trim callbacks are forwarded to a lazily created
 * Glide instance.
 */
package com.dorderix.cody

import android.app.Application
import android.content.Context
import android.view.autofill.AutofillManager
import androidx.multidex.MultiDex
import com.bumptech.glide.Glide
import com.dorderix.cody.di.isTestEnvironment
import com.dorderix.cody.di.koinModule
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.facebook.CallbackManager
import com.facebook.stetho.Stetho
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.koin.androidContext
import org.koin.android.logger.AndroidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

open class AloMovesApplication : Application() {

    companion object {
        /**
         * Exposes the getter to Java as a static method. Reading it before onCreate has run
         * throws, because the property is lateinit.
         */
        @get:JvmStatic
        lateinit var instance: AloMovesApplication
            private set
        var callbackManager: CallbackManager = CallbackManager.Factory.create()
    }

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    val connectingViewModel: ConnectingViewModel by lazy { ConnectingViewModel() }

    val glide: Glide by lazy {
        Glide.get(this)
    }

    /**
     * Synchronized so that two threads making the first read cannot both create and configure an
     * instance. onCreate already assigns the field, so after startup the null branch is skipped
     * and the getter returns that instance as it is.
     */
    @get:Synchronized
    val tracker: FirebaseAnalytics?
        get() {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                mFirebaseAnalytics?.setAnalyticsCollectionEnabled(true)
            }
            return mFirebaseAnalytics
        }

    override fun onCreate() {
        super.onCreate()
        instance = this

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // RxJava errors that cannot reach a subscriber would otherwise be rethrown and crash the
        // process. Here they are only logged.
        RxJavaPlugins.setErrorHandler {
            Timber.e(it, "rxJava Error Handler: %s", it.message ?: "Unknown")
        }

        callbackManager = CallbackManager.Factory.create()
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        setUpDI()

        if (isTestEnvironment()) {
            val autofillManager = getSystemService(AutofillManager::class.java)
            autofillManager?.disableAutofillServices()
        }

        setUpNewRelic()
    }

    /**
     * Open so a subclass can replace the module setup. Koin can be started only once per process,
     * so an override replaces this call rather than adding a second one.
     */
    open fun setUpDI() {
        startKoin {
            modules(koinModule)
            androidContext(this@AloMovesApplication)
            logger(AndroidLogger(Level.ERROR))
        }
    }

    private fun setUpNewRelic() {
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)
        NewRelic.enableFeature(FeatureFlag.CrashReporting)
        NewRelic.enableFeature(FeatureFlag.AnalyticsEvents)
        NewRelic.enableFeature(FeatureFlag.DefaultInteractions)
        NewRelic.enableFeature(FeatureFlag.HandledExceptions)
        NewRelic.enableFeature(FeatureFlag.DistributedTracing)
        NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests)
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APPLICATION_TOKEN")
            .start(this)
    }

    private fun initializeStetho() {
        Stetho.initializeWithDefaults(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs here rather than in onCreate so that classes in secondary dex files can be loaded
        // before onCreate executes.
        MultiDex.install(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        glide.onLowMemory()
        Timber.d("onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        glide.onTrimMemory(level)
        Timber.d("onTrimMemory $level")
    }

}
