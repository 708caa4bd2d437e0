/*
 * Supplies the Cast framework's options. Media notifications and the expanded controller both open
 * AloControllerActivity, and no additional session providers are added.
 */
package com.dorderix.cody.view.videoPlayer.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CustomCastOption: OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(AloControllerActivity::class.java.name)
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(AloControllerActivity::class.java.name)
            .build()
        // The receiver application id comes from CAST_ID. The receiver is stopped when a session
        // ends, which matters because CastManager only notifies its listener at that point.
        return CastOptions.Builder()
            .setReceiverApplicationId(CAST_ID)
            .setCastMediaOptions(mediaOptions)
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

    companion object {
        private const val CAST_ID = "YOUR_CAST_APP_ID"
    }
}
