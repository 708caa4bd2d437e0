/*
 * Shows SIHResponseItem entries as series-category cells. Each holder is inflated from one layout
 * and registered through addToWatcher with the shared disposable bag. It is then filled by calling
 * init with the item at its position.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SeriesCategoryViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * The lambda given to BaseAdapter compares items with ==, so SIHResponseItem's equals decides
 * whether two count as the same.
 */
class SeriesCategoriesAdapter(context: Context, bag: CompositeDisposable) : BaseAdapter<SIHResponseItem>(context, bag, { old, item -> old == item }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHResponseItem> {
        val view = layoutInflater.inflate(R.layout.cell_home_series_category, parent, false)
        return addToWatcher(SeriesCategoryViewHolder(view, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHResponseItem>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }
}
