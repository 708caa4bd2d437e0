/*
 * Exposes the notifications cached under "NotificationCache" as a Single, run through load.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.api.response.NotificationResponse
import com.dorderix.cody.model.apiRepo.mapData
import com.dorderix.cody.model.dataStructure.NotificationItem
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface

import io.reactivex.Single

import java.util.ArrayList

class NotificationCachedRepo(private val sharedPrefHelper: SharedPrefInterface) {

    /**
     * The getter builds a new Single on every access, and each subscription reads the cache again.
     */
    val cachedNotifications: Single<ArrayList<NotificationItem>> get() = load(Single.create<ArrayList<NotificationItem>> {
        val cachedResponse = sharedPrefHelper.retrieveCaching("NotificationCache")

        val result = cachedResponse
                ?.convert<NotificationResponse>()
                ?.notifications

        if (result != null) {
            // mapData is applied to the cached list before it is emitted.
            result.mapData()
            it.onSuccess(result)
        } else {
            // Unlike the other cache readers, a missing or unconvertible cache succeeds with an
            // empty list rather than completing empty or failing.
            it.onSuccess(ArrayList())
        }
    })

}
