/*
 * Holds the latest list privately and pushes a fresh copy through a BehaviorSubject, so each
 * subscriber gets the current list without touching the cache.
 */
package com.dorderix.cody.view.fragments.search.viewModel

import io.reactivex.subjects.BehaviorSubject

class ModuleListCaching<T> {
    private val mCached = ArrayList<T>()
    val updater: BehaviorSubject<ArrayList<T>> = BehaviorSubject.create()

    fun updateData(newList: ArrayList<T>) {
        mCached.clear()
        mCached.addAll(newList)
        updater.onNext(ArrayList<T>(mCached))
    }

    fun clearData() {
        updateData(ArrayList<T>())
    }
}
