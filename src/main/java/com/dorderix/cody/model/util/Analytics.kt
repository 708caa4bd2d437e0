/*
 * Sends analytics from one shared object: Firebase events for button presses, screen views and
 * downloads, Facebook app activation, and Heap user identity. It also records which activities and
 * fragments are on screen. addViewContainer and removeViewContainer update a map of per-activity
 * containers and a list of keys in entry order. After each change, setViewsInCrashlytics builds a
 * shortened summary with getShortList and stores it as a Crashlytics custom key. Both collections
 * are guarded by @Synchronized, so they are read and written under the object's lock.
 */
package com.dorderix.cody.model.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.crashes.ViewActivityContainer
import com.dorderix.cody.model.dataStructure.crashes.ViewFragment
import com.dorderix.cody.model.dataStructure.crashes.ViewInfo
import com.dorderix.cody.view.activities.ParentActivity
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.heapanalytics.android.Heap

import io.reactivex.Single

import kotlin.jvm.JvmStatic

import org.koin.java.KoinJavaComponent

import timber.log.Timber

object Analytics {

    /**
     * Keys are the part of the activity's toString after the last dot, normally "ClassName@hash",
     * so two instances of one activity get separate entries.
     */
    private val viewActivityContainers = HashMap<String, ViewActivityContainer>()
    /**
     * Keeps keys in the order they were added; its last element is treated as the current screen
     * and is summarized in the most detail.
     */
    private var lastEnteredKey: MutableList<String> = mutableListOf()

    @Synchronized
    @JvmStatic
    fun sendEvent(eventName: String?) {
        // If the application has no Firebase tracker yet, the event is dropped silently.
        val tracker = AloMovesApplication.instance.tracker ?: return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "uiAction")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "buttonPress")
        tracker.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    @Synchronized
    @JvmStatic
    fun screenView(className: String) {
        val tracker = AloMovesApplication.instance.tracker ?: return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
        tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    @Synchronized
    @JvmStatic
    fun sendDownloadEvent(title: String?, type: String?) {
        val tracker = AloMovesApplication.instance.tracker ?: return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "download")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
        tracker.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    @JvmStatic
    fun sendFacebookAppLauncher(application: Application?) {
        // App activation is sent only when a user is cached and an application is given; UserCache
        // is resolved through Koin on every call.
        if (KoinJavaComponent.get<UserCache>(UserCache::class.java).getUserFromCache() == null) return
        application ?: return

        AppEventsLogger.activateApp(application)
    }

    @Synchronized
    fun removeViewContainer(owner: ParentActivity) {
        // Must derive the key exactly as addViewContainer does, or the entry is never removed.
        val s = owner.toString().substringAfterLast(".")
        // Removes only the first matching key, so a key added twice stays in the order list once.
        lastEnteredKey.remove(s)
        viewActivityContainers.remove(s)
        setViewsInCrashlytics()
    }

    @Synchronized
    fun addViewContainer(owner: Activity, viewActivityContainer: ViewActivityContainer) {
        val s = owner.toString().substringAfterLast(".")
        lastEnteredKey.add(s)
        viewActivityContainers[s] = viewActivityContainer
        setViewsInCrashlytics()
    }

    @Synchronized
    fun getShortList(): Map<String, ViewActivityContainer> {
        val shortList = HashMap<String, ViewActivityContainer>()

        // Get last
        val lastKey = lastEnteredKey.lastOrNull() ?: ""

        val last = Pair(lastKey, ViewActivityContainer().apply {
            // Copies the list so the trimming below does not change the stored container.
            list = ArrayList(viewActivityContainers[lastKey]?.list ?: emptyList())
        })

        // Get all but last
        viewActivityContainers.toList().map {
            if (it.first != lastKey)
                shortList[it.first] = it.second.shortList()
        }

        // Runs before the current screen is added, so the 350-character limit covers only the
        // other activities.
        shortList.makeSureSizeNotLarge()

        // Too long: keep only the view info of each fragment
        if (last.toGsonString().length > 550) {
            last.second.list = last.second.list?.map { ViewFragment(it.info) }?.let { ArrayList(it) }
        }

        // Still too long: collapse fragments into "name count" entries
        if (last.toGsonString().length > 550) {
            last.second.list = last.second.list?.asSequence()
                    ?.groupBy { it.info.name }
                    ?.map { ViewFragment(ViewInfo("${it.key} ${it.value.size}")) }
                    ?.let { ArrayList(it) }
        }

        shortList[last.first] = last.second
        return shortList
    }

    // Groups entries by the part of the key before "@" when the serialized map gets too long
    private fun HashMap<String, ViewActivityContainer>.makeSureSizeNotLarge(): HashMap<String, ViewActivityContainer> {
        // For example, keys "Main@1a" and "Main@2b" whose first fragments are both Home become key
        // "2 Main", holding one entry named "2 Home".
        if (this.toGsonString().length > 350) {
            val grouped = asSequence().groupBy { it.key.substringBefore("@") }
                    .toList()
            val newShortenMap = grouped.map { group ->
                val key = "${group.second.size} ${group.first}"
                val value = ViewActivityContainer().apply {
                    list = ArrayList()
                    list?.apply {
                        add(ViewFragment(ViewInfo(group.second.asSequence()
                                .map { it.value }
                                .groupBy { it.list?.firstOrNull()?.info?.name ?: "" }
                                .map { entry -> "${entry.value.size.takeIf { it > 0 } ?: ""} ${entry.key}" }
                                .joinToString())))
                    }
                }
                key to value
            }

            // Every original key belongs to some group, so this clears the map before the merged
            // entries are added.
            grouped.forEach { group ->
                for (entry in group.second) {
                    this.remove(entry.key)
                }
            }

            this.putAll(newShortenMap)
        }

        return this
    }

    /**
     * Builds a new container instead of changing the stored one.
     */
    fun ViewActivityContainer.shortList(): ViewActivityContainer = ViewActivityContainer().apply {
        list = this@shortList.list?.map { ViewFragment(it.info) }?.let { ArrayList(it) }
    }

    @Synchronized
    fun setViewsInCrashlytics() {
        // getShortList takes the same lock, so the snapshot stays consistent with concurrent add
        // and remove calls.
        Single.create<Any> {
            val jsonVal = getShortList().toGsonString()
            Timber.d(jsonVal)
            FirebaseCrashlytics.getInstance().setCustomKey("RunningViews", jsonVal)
        }.subscribeOnly().subscribe(CustomDisposer())
    }

    @JvmStatic
    fun identifyHeapUser(userEmail: String?, userId: Int) {
        // A null email is identified as "unknown".
        Heap.identify(userEmail ?: "unknown")
        Heap.addUserProperties(mapOf("userId" to userId.toString()))
        Heap.addEventProperties(mutableMapOf("signedIn" to "true"))
    }

    @JvmStatic
    fun resetHeapUserIdentity() {
        Heap.resetIdentity()
        // Event properties are cleared first so that signedIn=false is the only one that remains.
        Heap.clearEventProperties()
        Heap.addEventProperties(mutableMapOf("signedIn" to "false"))
    }
}
