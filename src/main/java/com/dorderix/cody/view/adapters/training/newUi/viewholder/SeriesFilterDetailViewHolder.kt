/*
 * A checkbox row in a series filter list. init shows the item's title and ticks the box when the
 * shared filterObject already lists the item in selectedObjects. A tap on the checkbox or on the
 * row emits CLICK_CHECK_BOX with the new checked state, the filterObject and the item. This holder
 * never changes selectedObjects itself; that is left to whoever handles the event.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.dorderix.cody.databinding.CellFilterDetailsBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.kotlin.SeriesFilterDetailEvent
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SeriesFilterDetailViewHolder(view: View,
                                   bag: CompositeDisposable,
                                   val filterObject: FilterObject<Filterable>
) : BaseViewHolder<Filterable>(view, bag) {
    val binding = CellFilterDetailsBinding.bind(view)

    init {
        // The checkbox toggles itself before this listener runs, so the event reads the
        // already-updated state. The event is pushed straight into clicks.
        binding.cellCheckbox.setOnClickListener { clicks.onNext(getClickEvent()) }
        view.clicks()
            .map {
                // A row tap flips the box by hand before building the event: an unchecked row
                // becomes checked and reports true.
                binding.cellCheckbox.isChecked = !binding.cellCheckbox.isChecked
                getClickEvent()
            }
            .subscribe(clicks)
    }

    override fun init(data: Filterable) {
        super.init(data)

        binding.filterTitleTextView.text = data.title
        // Checked state is recalculated on every bind, so a recycled row does not keep the
        // previous item's tick.
        binding.cellCheckbox.isChecked = filterObject.selectedObjects.contains(data)
    }

    private fun getClickEvent(): ClickEvent<SeriesFilterDetailEvent?> {
        // Copying data into a local lets the null check smart-cast it. With nothing bound, the
        // event is still emitted but with a null payload.
        val item = data
        val event = if (item != null) {
            SeriesFilterDetailEvent(binding.cellCheckbox.isChecked, this.filterObject, item)
        } else {
            null
        }

        return ClickEvent(
            ClickTypes.CLICK_CHECK_BOX,
            event
        )
    }
}
