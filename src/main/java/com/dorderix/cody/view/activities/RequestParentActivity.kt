/*
 * Gives subclasses two disposable bags for Rx subscriptions; onDestroy clears both, which stops
 * results from reaching a destroyed activity.
 */
package com.dorderix.cody.view.activities

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

open class RequestParentActivity: ParentActivity() {

    val reqBag by lazy { CompositeDisposable() }
    val bag by lazy { CompositeDisposable() }

    override fun onDestroy() {
        super.onDestroy()
        reqBag.clear()
        bag.clear()
    }

    override val notificationResult: Observable<Int>? get() = PublishSubject.just(1)
}
