/*
 * A MyClassesAdapter that starts with the progress row hidden and the sort layout shown, and
 * always puts a blank FavoritePlanEntry at the front of every new list it receives.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context

import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry

import io.reactivex.disposables.CompositeDisposable

class ClassesXFragmentAdapter : MyClassesAdapter {

    constructor(mContext: Context,
                bag: CompositeDisposable, type: Int,
                homeClasses: Boolean = false) : super(mContext, bag, type, homeClasses)

    init {
        showingProgress = false
        showSortLayout = true
    }

    /**
     * The caller's list is changed in place and must support add, or add throws
     * UnsupportedOperationException. Example: three entries arrive, and the parent receives four,
     * with the blank one at index 0.
     */
    override fun updateDataSet(list: List<FavoritePlanEntry>) {
        (list as MutableList).add(0, FavoritePlanEntry())
        super.updateDataSet(list)
    }
}
