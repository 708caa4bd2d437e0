/*
 * Reads the class finder data cached in shared preferences under "ClassFinderCache" and returns it
 * as an RxJava Maybe.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface

import io.reactivex.Maybe

class ClassesFinderCachedRepo(private val sharedPrefHelper: SharedPrefInterface) {

    fun loadCachedClasses() :Maybe<ClassFinderResponse>{
        return Maybe.create<ClassFinderResponse> {
            // The read runs only when the Maybe is subscribed, on the subscriber's thread.
            val result = sharedPrefHelper.retrieveCaching("ClassFinderCache")
            val response = result?.convert<ClassFinderResponse>()

            if (response != null) {
                it.onSuccess(response)
            } else {
                // A missing entry or a null conversion ends the Maybe empty instead of with an
                // error.
                it.onComplete()
            }

        }
    }
}
