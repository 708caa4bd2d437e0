/*
 * Shows the Filterable options of one FilterObject and hands that same object to every holder it
 * creates. It keeps the object's allFilterData in step with the list the adapter displays.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SeriesFilterDetailViewHolder
import io.reactivex.disposables.CompositeDisposable

class SeriesFilterDetailAdapter(context: Context, bag: CompositeDisposable, val filterObject: FilterObject<Filterable>) :
    BaseAdapter<Filterable>(context, bag, { old, filterable -> old == filterable }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Filterable> {
        val view = layoutInflater.inflate(R.layout.cell_filter_details, parent, false)
        return addToWatcher(SeriesFilterDetailViewHolder(view, bag, filterObject))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Filterable>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }

    override fun updateDataSet(list: List<Filterable>, refreshList: Boolean) {
        // An empty list skips the copy, so allFilterData keeps its previous options while the
        // adapter shows nothing.
        if (list.isNotEmpty()) {
            // When the list already equals allFilterData, including being that very list, nothing
            // is cleared; clearing the same instance first would leave addAll nothing to copy.
            if (list != filterObject.allFilterData) {
                filterObject.allFilterData.clear()
                filterObject.allFilterData.addAll(list)
            }
        }
        super.updateDataSet(list, refreshList)
    }
}
