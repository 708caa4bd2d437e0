/*
 * Maps click events to one-item Observables: the first click passes unchanged and starts a
 * background timer, and any click that arrives before the timer clears lastVal is emitted with
 * clickType set to 0.
 */
package com.dorderix.cody.model.util

import com.dorderix.cody.view.adapters.parent.ClickEvent
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DebounceOrEmpty<T : ClickEvent<*>>(
    private val delay: Long,
    private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS
) : Function<T, Observable<ClickEvent<*>>> {
    /**
     * Drops the text up to the first dot, e.g. com.dorderix.cody.model.util.DebounceOrEmpty
     * becomes dorderix.cody.model.util.DebounceOrEmpty.
     */
    val tag = javaClass.name.substringAfter(".")

    var lastVal: T? = null
    override fun apply(t: T): Observable<ClickEvent<*>> {
        return if (lastVal == null) {
            Timber.d("value is null")
            lastVal = t
            Observable.just<ClickEvent<*>>(t).doAfterNext {
                clearValue()
            }
        } else {
            Timber.d("value is not null")
            // The caller's event object itself is changed, not a copy.
            Observable.just<ClickEvent<*>>(t.apply {
                clickType = 0
            })
        }

    }

    /**
     * clear the last pushed value on a background thread after a delay
     */
    private fun clearValue() {
        Thread {
            Thread.sleep(timeUnit.toMillis(delay))
            Timber.d("clear value")
            lastVal = null
        }.start()

    }
}
