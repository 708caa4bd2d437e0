/*
 * Shows and updates one progress notification per download on a single high-importance channel.
 * createNotificationChannel registers that channel. buildDownLoadNotification then creates a
 * builder for a download id, keeps it in a shared map and posts it. updateDownloadProgress reuses
 * the stored builder, so later posts keep the original title and icon. A progress of 100 removes
 * the bar, and an update that carries both 100 and a body drops the builder from the map, after
 * which further updates for that id are ignored.
 */
package com.dorderix.cody.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.dorderix.cody.R

object DownloadNotifications {

    const val NOTIFICATION_ID = 1
    private const val NOTIFICATION_CHANNEL_ID = "alo.moves.download"
    private const val MAX_PROGRESS = 100


    private val notificationMap =
        mutableMapOf<Int, NotificationCompat.Builder>()


    /**
     * Create Notification Channel
     */
    fun createNotificationChannel(context: Context) {
        val description = context.getString(R.string.download_notification_title)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, description, importance)
        // Register the channel with the system
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Create Simple Notification
     */
    fun createSimpleDownloadNotification(context: Context): Notification {
        val builder = NotificationCompat.Builder(context.applicationContext, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.alo_downloader))
            .setSmallIcon(R.drawable.ic_notification)
        return builder.build()

    }

    fun buildDownLoadNotification(
        notificationManager: NotificationManagerCompat,
        context: Context,
        downloadId: Int,
        title: String,
        body: String? = null,
        progress: Int? = null
    ) {
        //Building notification
        val builder = NotificationCompat.Builder(context.applicationContext, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notification)

        progress?.let {
            // At 100 the bar is removed (max 0) rather than shown full, while for example 40 draws
            // 40 of 100.
            if (it == MAX_PROGRESS) builder.setProgress(0, 0, false)
            else builder.setProgress(MAX_PROGRESS, it, false)

        }

        body?.let {
            builder.setContentText(it)
        }
        // Silent so that frequent progress posts on a high-importance channel don't sound or
        // vibrate each time.
        builder.setSilent(true)
        // Kept under the id so updateDownloadProgress can change this same builder; building again
        // with the same id replaces it.
        notificationMap[downloadId] = builder
        //sending the notification
        sendNotification(notificationManager, downloadId, builder.build())
    }

    fun updateDownloadProgress(
        notificationManager: NotificationManagerCompat,
        downloadId: Int, body: String?, progress: Int?
    ) {
        // A missing builder means the id was never built or has already finished, and the call
        // then does nothing.
        val builder = notificationMap[downloadId]
        builder?.let {
            if (progress != null) {
                if (progress == MAX_PROGRESS) it.setProgress(0, 0, false)
                else it.setProgress(MAX_PROGRESS, progress, false)
            }

            body?.let { msg ->
                it.setContentText(msg)
            }
            sendNotification(
                notificationManager, downloadId, it.build()
            )
            if (progress != null) {
                // Only a final update that also sets a body ends tracking; 100 without a body
                // keeps the builder for a later message.
                if (progress == MAX_PROGRESS && body != null) {
                    notificationMap.remove(downloadId)
                }
            }

        }
    }

    /**
     * Send Notification
     */
    private fun sendNotification(
        notificationManager: NotificationManagerCompat,
        downloadId: Int, notification: Notification
    ) {
        // The download id is also the notification id, so each post replaces that download's
        // notification instead of adding another.
        notificationManager.notify(downloadId, notification)

    }
}
