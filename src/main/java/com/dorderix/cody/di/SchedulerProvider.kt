package com.dorderix.cody.di

import io.reactivex.Scheduler

/**
 * The schedulers the app's Rx chains run on; bound in Koin to [ApplicationSchedulerProvider].
 */
interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
    fun single(): Scheduler
}
