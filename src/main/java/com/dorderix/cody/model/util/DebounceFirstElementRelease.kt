/*
 * Maps each item to a one-item Observable; the first item is emitted at once and every later one
 * is delayed, because lastVal is only ever set, never cleared.
 */
package com.dorderix.cody.model.util

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class DebounceFirstElementRelease<T : Any>(
    private val delay: Long,
    private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS
) : Function<T, Observable<T>> {
    private var lastVal: T? = null
    override fun apply(t: T): Observable<T> {
        return if (lastVal == null) {
            Observable.just(t)
        } else {
            Observable.just(t).delay(delay, timeUnit)
        }.also {
            lastVal = t
        }

    }
}
