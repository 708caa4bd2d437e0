/*
 * Creates SeriesViewHolder cells for Plan items. It inflates a row layout when the adapter type is
 * TYPE_ROW and a grid tile otherwise, and hands the sort-layout view type to the base grid
 * adapter.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SeriesViewHolder

import io.reactivex.disposables.CompositeDisposable

open class MySeriesAdapter(mContext: Context,
                           bag: CompositeDisposable,
                           type: Int,
                           private val showDetail: Boolean = false)
    : BaseGridRowAdapter<Plan>(
    type,
    mContext,
    bag,
    Plan::newInstance) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Plan> {
        // The sort-layout check runs first, so it takes precedence over the row or grid choice for
        // any adapter type.
        return if (viewType == typeSortLayout) {
            super.onCreateViewHolder(parent, viewType)
        }
        else {
            when {
                // Both branches pass the same showDetail flag, so only the inflated layout
                // differs.
                type == BaseGridRowAdapter.TYPE_ROW -> {
                    val view = layoutInflater.inflate(R.layout.cell_category_row_plan, parent, false)
                    SeriesViewHolder(view, bag, showDetail)
                }
                else -> {
                    val view = layoutInflater.inflate(R.layout.series_grid_tile, parent, false)
                    SeriesViewHolder(view, bag, showDetail)
                }
            }.addToWatcher(viewType)
        }
    }
}
