/*
 * Shows PlanCategory items in cells that all use one layout. Each holder's click events are fed
 * into the adapter's own clicks, and items are compared with plain equality.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.PlanCategoryViewHolder

import io.reactivex.disposables.CompositeDisposable

class PlanCategoryAdapterx(mContext: Context, bag: CompositeDisposable)
    : BaseAdapter<PlanCategory>(
    mContext, bag,
    { itemOne: PlanCategory, itemTwo: PlanCategory -> itemOne == itemTwo }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PlanCategory> {
        val view = layoutInflater.inflate(R.layout.cell_series_category, parent, false)
        val planCategoryViewHolder = PlanCategoryViewHolder(view, bag)
        // Done once per created holder, so the adapter's clicks carry taps from every cell without
        // wiring them per position.
        planCategoryViewHolder.clicks.subscribe(clicks)
        return planCategoryViewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PlanCategory>, position: Int) {
        // Binding only hands the item to the holder, which fills the cell from it.
        val dataHolder = getItem(position)
        holder.init(dataHolder)
    }

}
