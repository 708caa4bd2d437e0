/*
 * Adapts an RxJava Single to optional callbacks: whichever terminal event arrives runs its
 * callback, then both callbacks are dropped and the observer disposes itself.
 */
package com.dorderix.cody.model.util

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

/**
 * for rx requests
 *
 */
class CustomDisposer<T : Any>(
    var onSuccess: Consumer<T>? = null,
    var onError: Consumer<Throwable>? = null
) : DisposableSingleObserver<T>() {

    override fun onError(e: Throwable) {
        onError?.accept(e)
        releaseAndDispose()
    }

    override fun onSuccess(t: T) {
        onSuccess?.accept(t)
        releaseAndDispose()
    }

    /**
     * Nulling the callbacks means this observer no longer holds what they capture.
     */
    private fun releaseAndDispose() {
        onSuccess = null
        onError = null
        dispose()
    }

}
