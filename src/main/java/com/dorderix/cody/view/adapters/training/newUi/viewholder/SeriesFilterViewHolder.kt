/*
 * Binds one filter cell: it shows the filter's name and, under it, either the filter's own display
 * name or a short summary of what is selected. Each tap on the cell emits a CLICK_FILTER event on
 * the shared click stream.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellFilterBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SeriesFilterViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<FilterObject<*>>(view, bag) {

    val binding = CellFilterBinding.bind(view)

    init {
        // The map lambda reads data when the tap happens, so the event carries whatever filter was
        // bound last.
        view.clicks().map<ClickEvent<*>> { ClickEvent(ClickTypes.CLICK_FILTER, data) }
            .subscribe(clicks)
    }

    override fun init(data: FilterObject<*>) {
        super.init(data)
        binding.filterTitleTextView.text = data.filterName
        // Filters of type 4 show their displayName as is; every other type builds the summary from
        // its selected objects.
        if (data.filterType == 4) {
            binding.selectedItemsText.text = data.displayName
        } else {
            val items = data.selectedObjects.sortedBy { it.title }
            // An empty selection uses -1 so that the text ends up empty. Example: five titles
            // sorted alphabetically show the first three joined by ", ", and invisibleCount is 2,
            // so the search_more text formatted with 2 is appended; with two titles invisibleCount
            // is -1 and nothing is appended.
            val maxVisibleItems = if (items.isEmpty()) -1 else 3
            val maxText =
                if (maxVisibleItems > 0) {
                    var text = items.take(maxVisibleItems).joinToString(transform = {
                        it.title
                    })
                    val invisibleCount = items.size - maxVisibleItems
                    if (invisibleCount > 0) {
                        text += binding.selectedItemsText.context.getString(R.string.search_more,
                            invisibleCount)
                    }
                    text
                } else ""
            binding.selectedItemsText.text = maxText
        }
    }

}
