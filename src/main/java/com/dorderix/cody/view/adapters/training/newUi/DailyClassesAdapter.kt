/*
 * A RecyclerView adapter that shows SIHResponseItem entries as daily class cells. Each view holder
 * is created through addToWatcher with the shared bag, and binding simply passes the item at that
 * position to the holder's init. The lambda given to BaseAdapter compares items with equals, so
 * the result depends on how SIHResponseItem defines equality.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.databinding.CellDailyClassBinding
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.DailyClassViewHolder

import io.reactivex.disposables.CompositeDisposable

class DailyClassesAdapter(
        context: Context,
        bag: CompositeDisposable
) : BaseAdapter<SIHResponseItem>(
        context,
        bag,
        { old: SIHResponseItem, new: SIHResponseItem ->
            old == new
        }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHResponseItem> {
        val binding = CellDailyClassBinding.inflate(layoutInflater)
        // This cell is inflated without a parent and no layout params are set, unlike the category
        // adapters.
        return addToWatcher(DailyClassViewHolder(binding, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHResponseItem>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }
}
