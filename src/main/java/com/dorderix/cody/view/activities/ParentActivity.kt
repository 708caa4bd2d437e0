/*
 * Base class that fixes the screen orientation in onCreate and registers a view container with
 * Analytics. addToFragmentStack and removeFromFragmentStack keep that container current for crash
 * reports until onDestroy removes it. Between onStart and onStop, a receiver republishes
 * connectivity broadcasts as NetworkState on internetState. Subclasses must supply
 * notificationResult.
 */
package com.dorderix.cody.view.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.crashes.ViewActivityContainer
import com.dorderix.cody.model.dataStructure.crashes.ViewFragment
import com.dorderix.cody.model.dataStructure.kotlin.NetworkState
import com.dorderix.cody.model.util.Analytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class ParentActivity : AppCompatActivity() {

    /**
     * Uses the runtime subclass name, so each activity has its own tag.
     */
    val TAG: String = javaClass.simpleName

    private val internetStateRecevier by lazy { InternetStateReceiver() }
    /**
     * The BehaviorSubject replays the latest NetworkState to late subscribers; it stays empty
     * until the receiver gets its first broadcast.
     */
    val internetState by lazy { internetStateRecevier.networkStatePub }

    /**
     * Glide is fetched on first use, and onDestroy clears its memory cache.
     */
    protected val glide by lazy { Glide.get(this) }
    open val containerId: Int = 0
    /**
     * Its list holds the fragments currently recorded for crash reports.
     */
    private val viewActivityContainer = ViewActivityContainer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenOrientation()
        Analytics.addViewContainer(this, viewActivityContainer)
    }

    /**
     * Ignores duplicates, creates the list on the first add, and refreshes crash views only when
     * something was added.
     */
    fun addToFragmentStack(viewFragment: ViewFragment) {
        if (viewActivityContainer.list?.contains(viewFragment) == true) return

        if (viewActivityContainer.list == null)
            viewActivityContainer.list = ArrayList()

        viewActivityContainer.list?.add(viewFragment)
        updateCrashAnalytics()
    }

    /**
     * Crash views are refreshed only if the fragment was actually in the list.
     */
    fun removeFromFragmentStack(viewFragment: ViewFragment) {
        if (viewActivityContainer.list?.remove(viewFragment) == true)
            updateCrashAnalytics()
    }

    fun updateCrashAnalytics() = Analytics.setViewsInCrashlytics()

    /**
     * Tablets follow the sensor and phones are locked to portrait; this runs from onCreate, and
     * subclasses may override it.
     */
    open fun setScreenOrientation() {
        requestedOrientation = if (resources.getBoolean(R.bool.is_tablet))
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    open fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /**
     * The receiver is registered only while the activity is started, so nothing is published while
     * it is stopped.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(internetStateRecevier, IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            })
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(internetStateRecevier)
    }

    override fun onDestroy() {
        super.onDestroy()
        Analytics.removeViewContainer(this)
        glide.clearMemory()
    }

    /**
     * Does nothing when no view has focus, since hiding the keyboard needs a window token.
     */
    protected fun closeKeyboardIfOpened() {
        val inputManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = this.currentFocus
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(
                currentFocusedView.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    abstract val notificationResult: Observable<Int>?

    class InternetStateReceiver: BroadcastReceiver() {
        // Created lazily; each broadcast pushes a new NetworkState.
        val networkStatePub by lazy { BehaviorSubject.create<NetworkState>() }

        override fun onReceive(context: Context?, intent: Intent?) {
            networkStatePub.onNext(haveNetworkConnection())
        }

        // Connected is false when there is no active network info.
        private fun haveNetworkConnection(): NetworkState {
            val cm = (AloMovesApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager)
            return NetworkState(
                getConnectionType(AloMovesApplication.instance),
                cm.activeNetworkInfo?.isConnected ?: false
            )
        }

        // Wi-Fi wins even when cellular is also present, and Bluetooth counts only without
        // cellular. So Wi-Fi plus cellular gives 1, Bluetooth alone gives 2, and cellular alone or
        // missing capabilities gives 0.
        private fun getConnectionType(context: Context): Int {
            var result = 0 // Returns connection type. 0: none; 1: wifi; 2: bluetooth without cellular

            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            cm?.run {
                cm.getNetworkCapabilities(cm.activeNetwork)?.run {
                    if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        result = 1
                    } else if (!hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        result = 2
                    }
                }
            }
            return result
        }
    }
}
