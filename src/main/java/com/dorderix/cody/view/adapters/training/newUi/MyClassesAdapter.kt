/*
 * Creates view holders for FavoritePlanEntry rows on top of BaseGridRowAdapter. The cell layout
 * depends on the display type and the homeClasses flag. The sort view type is handled by the
 * parent, and every other view type gets a ClassViewHolder.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.ClassViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * The lambda passed to the parent builds entries with FavoritePlanEntry.newInstance. homeClasses
 * only affects which row layout is chosen.
 */
open class MyClassesAdapter(
    mContext: Context,
    bag: CompositeDisposable,
    type: Int,
    private val homeClasses: Boolean = false
) :
    BaseGridRowAdapter<FavoritePlanEntry>(
        type,
        mContext,
        bag,
        { FavoritePlanEntry.newInstance() }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FavoritePlanEntry> {
        return when (viewType) {
            typeSortLayout -> {
                super.onCreateViewHolder(parent, viewType)
            }
            else -> {
                // TYPE_COLUMN always uses the grid cell. Any other type uses the my-class row, or
                // the category row when homeClasses is true.
                val layoutId =
                    if (type == BaseGridRowAdapter.TYPE_COLUMN) R.layout.cell_classes_grid
                    else {
                        if (!homeClasses) R.layout.cell_my_class else R.layout.cell_category_row_class
                    }
                val view =
                    layoutInflater.inflate(layoutId, parent, false)
                // Unlike the single-type adapters, this passes viewType along to addToWatcher.
                addToWatcher(ClassViewHolder(view, bag), viewType)
            }
        }
    }
}
