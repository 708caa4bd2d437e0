/*
 * Retrofit interface for the notification list and the unread count, each fetched with a GET whose
 * query string comes from the given map.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.api.response.NotificationResponse
import io.reactivex.Single
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface NotificationManger {

    @GET("api/v1/notifications")
    fun requestNotifications(
        @QueryMap prams: HashMap<String, Any>
    ): Single<NotificationResponse>

    @GET("api/v1/notifications/unread_count")
    fun requestNotificationsCount(
        @QueryMap prams: HashMap<String, Any>
    ): Single<NotificationCountResponse>
}
