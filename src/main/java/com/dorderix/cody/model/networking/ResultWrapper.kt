package com.dorderix.cody.model.networking

/**
 * Holds either a successful value or the error that occurred.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class Error(val throwable: Throwable) : ResultWrapper<Nothing>()

    /**
     * Null for Error, and also for a Success holding null.
     */
    val result: T? get() = (this as? Success<T>)?.value
}
