/*
 * Maps each item to a one-item Observable, meant for flatMap-style use: an item that differs from
 * the last one passes at once, while a repeat of it is delayed. lastVal and version share one
 * lock, and lastVal resets after the delay or after the delayed emission.
 */
package com.dorderix.cody.model.util

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class DebounceFirstElementChangeRelease<T : Any>(
    private val delay: Long,
    private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS
) : Function<T, Observable<T>> {
    var lastVal: T? = null
    private var version = 0L
    private val lock = Any()
    override fun apply(t: T): Observable<T> {
        return synchronized(lock) { if (lastVal == null || lastVal != t) {
            Observable.just(t).doAfterNext {
                clearValue()
            }
        } else {
            Observable.just(t).delay(delay, timeUnit).doAfterNext {
                synchronized(lock) { lastVal = null }
            }
        }.also {
            lastVal = t
            version++
        } }
    }

    /**
     * clear the last pushed value on a background thread after a delay
     */
    fun clearValue() {
        val v = synchronized(lock) { version }
        Thread {
            Thread.sleep(timeUnit.toMillis(delay))
            synchronized(lock) {
                // The reset is skipped if apply ran again since the snapshot, e.g. v is 3 but
                // version is now 4, so a newer item is not forgotten.
                if (version == v) lastVal = null
            }
        }.start()

    }
}
