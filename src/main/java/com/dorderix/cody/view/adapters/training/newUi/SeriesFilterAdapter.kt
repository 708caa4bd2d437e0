/*
 * Lists FilterObject entries in filter cells, inflating one layout per holder and passing each
 * bound item to the holder's init.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SeriesFilterViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * Two entries match only when their filterType is equal and not 4, and their selectedObjects are
 * equal by value yet distinct instances. Two type-4 entries never match, and neither do two that
 * share one selectedObjects object.
 */
class SeriesFilterAdapter(mContext: Context, bag: CompositeDisposable) : BaseAdapter<FilterObject<*>>(mContext, bag, { old, item ->
    old.filterType == item.filterType && (old.filterType != 4 && (old.selectedObjects == item.selectedObjects)
            && old.selectedObjects !== item.selectedObjects
            )
}) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FilterObject<*>> {
        val view = layoutInflater.inflate(R.layout.cell_filter, parent, false)
        return addToWatcher(SeriesFilterViewHolder(view, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FilterObject<*>>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }
}
