/*
 * Lets a RequestsParentFragment tell the app that downloads changed, by sending a local broadcast
 * with a fixed action.
 */
@file:JvmName("FragmentKt")

package com.dorderix.cody.model.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

fun RequestsParentFragment.sendBroadCastForDownloadsChanged(){
    val intent = Intent("com.dorderix.cody.DOWNLOADS_CHANGED")
    // Nothing is sent while context is null.
    context?.let {
        LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
    }
}
