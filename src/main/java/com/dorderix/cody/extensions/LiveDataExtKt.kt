@file:JvmName("LiveDataExtKt")

package com.dorderix.cody.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

fun <X, Y> LiveData<X>.map(f: (X) -> Y): LiveData<Y> =
        Transformations.map(this) { f(it) }

fun <X, Y> LiveData<X>.switchMap(f: (X) -> LiveData<Y>): LiveData<Y> =
        Transformations.switchMap(this) { f(it) }

/**
 * Pairs the latest values of both sources. It emits first once each source has a value, then on
 * every change of either.
 */
@Suppress("UNCHECKED_CAST")
fun <A, B> LiveData<A>.zip(other: LiveData<B>): LiveData<Pair<A, B>> {
    val result = MediatorLiveData<Pair<A, B>>()
    var firstSet = false
    var secondSet = false
    var first: A? = null
    var second: B? = null
    fun update() {
        if (firstSet && secondSet) result.value = Pair(first as A, second as B)
    }
    result.addSource(this) { first = it; firstSet = true; update() }
    result.addSource(other) { second = it; secondSet = true; update() }
    return result
}
