/*
 * Backs a header row whose sort, grid and row controls turn taps into click events.
 * setSortDataState copies the adapter's current sort state into the header's buttons and labels.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View

import com.dorderix.cody.databinding.ClassesHeaderBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

/**
 * Header row for sorting and layout switching. Each control emits a ClickEvent with a null
 * payload and its own click type.
 */
class SortingViewHolder<T>(view: View, bag: CompositeDisposable) : BaseViewHolder<T>(view, bag) {
    val binding: ClassesHeaderBinding = ClassesHeaderBinding.bind(view)

    init {
        // There is no debounce here, so every tap on these controls emits an event.
        binding.sortingLayout.clicks()
            .map { ClickEvent(ClickTypes.CLICK_SORT, null) }
            .subscribe(clicks)
        binding.gridImageButton.clicks()
            .map { ClickEvent(ClickTypes.CLICK_GRID, null) }
            .subscribe(clicks)
        binding.rowsImageButton.clicks()
            .map { ClickEvent(ClickTypes.CLICK_ROW, null) }
            .subscribe(clicks)
    }

    fun setSortDataState(sortDataState: BaseGridRowAdapter.SortDataState) {
        with(binding) {
            // A viewType matching neither TYPE_COLUMN nor TYPE_ROW leaves both buttons unselected.
            gridImageButton.isSelected = sortDataState.viewType == BaseGridRowAdapter.TYPE_COLUMN
            rowsImageButton.isSelected = sortDataState.viewType == BaseGridRowAdapter.TYPE_ROW
            sortTypeTextView.text = sortDataState.title
            fragClassesxTvCount.text = sortDataState.totalCount
        }
    }
}
