/*
 * Turns on progress and the sort layout, and puts a Plan(0) at the front of each list passed to
 * updateDataSet.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import com.dorderix.cody.model.dataStructure.training.Plan
import io.reactivex.disposables.CompositeDisposable

class SeriesXAdapter(bag: CompositeDisposable, mContext: Context, type: Int)
    :
    MySeriesAdapter(mContext, bag, type, true) {
    init {
        showingProgress = true
        showSortLayout = true
    }

    override fun updateDataSet(list: List<Plan>) {
        (list as MutableList).add(0, Plan(0))
        super.updateDataSet(list)
    }
}
