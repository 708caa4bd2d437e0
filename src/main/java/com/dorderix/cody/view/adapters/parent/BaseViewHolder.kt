/*
 * View holder that keeps its bound item and a disposable bag, nested in the caller's bag when
 * given; init clears old subscriptions before storing new data.
 */
package com.dorderix.cody.view.adapters.parent

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

open class BaseViewHolder<T>(view: View, disposable: CompositeDisposable? = null) :
    RecyclerView.ViewHolder(view) {

    var data: T? = null
    val logTag = javaClass.canonicalName
    val bag = CompositeDisposable()
    val clicks: PublishSubject<ClickEvent<*>> by lazy { PublishSubject.create() }
    val mContext: Context = view.context

    init {
        disposable?.add(bag)
    }

    open fun init(data: T) = with(bag) {
        clear()
        this@BaseViewHolder.data = data
    }

    /**
     * Disposes current subscriptions, but the bag stays usable for new ones.
     */
    fun clear() {
        bag.clear()

    }

}
