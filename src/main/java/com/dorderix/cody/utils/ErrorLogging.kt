/*
 * Writes breadcrumb lines to Firebase Crashlytics, each prefixed with its kind (Message, Request,
 * Warning, Error). Only logError(Exception) also records the exception as a non-fatal report. The
 * other methods add log lines that are attached to the next crash or recorded exception.
 */
package com.dorderix.cody.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object ErrorLogging {

    fun logThrowable(throwable: Throwable) {

        // A throwable without a message logs nothing, and no prefix is added here.
        throwable.message?.let {
            FirebaseCrashlytics.getInstance().log(it)
        }
    }

    fun logMessage(message: String) {
        FirebaseCrashlytics.getInstance().log("Message: $message")
    }

    fun logApiCall(call: String) {
        FirebaseCrashlytics.getInstance().log("Request: $call")
    }

    fun logWarning(exception: Exception) {
        FirebaseCrashlytics.getInstance().log("Warning: ${exception.localizedMessage}")
    }

    fun logWarning(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().log("Warning: ${throwable.localizedMessage}")
    }

    fun logError(message: String) {
        FirebaseCrashlytics.getInstance().log("Error: $message")
    }

    fun logError(exception: Exception) {
        FirebaseCrashlytics.getInstance().log("Error: " + exception.localizedMessage)
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

}
