/*
 * Fetches notifications and their unread count from NotificationManger. requestNotifications
 * caches the raw response as JSON under NotificationCache before returning its list.
 * checkNotifications runs the count request once, waits ten minutes and then pushes the count into
 * the notificationResult subject. Because it is a BehaviorSubject, new observers get the latest
 * count at once, and a negative value marks a failed count request.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.NotificationItem
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.model.util.toGsonString
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationRepo(private val notificationManger: NotificationManger) : KoinComponent {

    private val sharedPrefInterface by inject<SharedPrefInterface>()
    @JvmField
    var notificationResult: BehaviorSubject<Int> = BehaviorSubject.create<Int>()

    fun requestNotifications(): Single<ArrayList<NotificationItem>> = notificationManger.requestNotifications(
        hashMapOf()
    ).map {
        sharedPrefInterface.cacheData("NotificationCache", it.toGsonString())
        // The !! throws if the response has no notifications list, and that error reaches the
        // subscriber through the Single.
        it.notifications!!
    }.load()

    fun requestNotificationsCount(): Single<NotificationCountResponse> =
        notificationManger.requestNotificationsCount(
            hashMapOf()
        ).subscribeOn(Schedulers.io())

    /**
     * Each call schedules one delayed check only, because the observer disposes itself after it
     * receives a single value.
     */
    fun checkNotifications(lastCount: Long = 1) {
        // On failure, a negative count derived from lastCount is reported instead
        requestNotificationsCount().onErrorResumeNext {
            // For example, lastCount 1 gives -2 and lastCount 3 gives -4.
            Single.just(NotificationCountResponse((lastCount + 1).toInt() * -1))
        }.delay(10, TimeUnit.MINUTES)
            .subscribe(object : DisposableSingleObserver<NotificationCountResponse>() {
                override fun onSuccess(t: NotificationCountResponse) {
                    // A null count is published as 0.
                    notificationResult.onNext(t.count ?: 0)
                    dispose()
                }
                override fun onError(e: Throwable) {
                    notificationResult.onNext(0)
                    dispose()
                }
            })
    }
}
