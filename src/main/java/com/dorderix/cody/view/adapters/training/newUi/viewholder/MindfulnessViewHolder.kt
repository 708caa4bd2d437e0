/*
 * Renders a mindfulness item as its title and a thumbnail that Glide loads from the item's default
 * thumbnail URL.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.databinding.CellMindfulnessBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

/**
 * One mindfulness tile. A tap anywhere on the item sends a click event with the bound item.
 */
class MindfulnessViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHResponseItem>(view, bag) {

    private val binding = CellMindfulnessBinding.bind(view)
    init {
        // Connected once per holder. data is read when the tap happens, so the event carries
        // whichever item was bound last.
        itemView.clicks().map {
            ClickEvent(ClickTypes.CLICK_MINDFULNESS_ITEM,data)
        }.subscribe(clicks)
    }
    override fun init(data: SIHResponseItem) {
        super.init(data)
        binding.tvTitle.text = data.title
        // Loading into the same image view replaces any request left from an item this holder
        // showed earlier.
        Glide.with(itemView).load(data.thumbnails?.default).into(binding.ivMindfulnessItem)

    }
}
