/*
 * Maps each SchedulerProvider role to the standard RxJava scheduler, with ui bound to the Android
 * main thread.
 */
package com.dorderix.cody.di

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApplicationSchedulerProvider : SchedulerProvider {
    override fun io(): Scheduler = Schedulers.io()
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
    override fun computation(): Scheduler = Schedulers.computation()
    override fun single(): Scheduler = Schedulers.single()
}
