/*
 * Shows a titled gear-up section whose nested list is filled by a GearUpAdapter from the bound
 * item's list. Clicks from the nested adapter and from the shop-more link all go out through this
 * holder's shared clicks stream. The nested adapter is built once per holder and reused on every
 * bind.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellGearupContainerBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.GearUpAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class GearUpContainerViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHAdapterData>(view, bag) {

    val recycleView: RecyclerView
    val adapter: GearUpAdapter
    val binding = CellGearupContainerBinding.bind(view)

    init {
        // The nested adapter gets the same disposable bag, so its subscriptions are cleared
        // together with this holder's.
        adapter = GearUpAdapter(mContext, bag)
        recycleView = binding.rvGearUp
        binding.rvGearUp.adapter = adapter
        // Item taps inside the nested list are relayed into this holder's clicks, so the outer
        // adapter sees them as one stream.
        adapter.clicks.subscribe(clicks)

    }

    override fun init(data: SIHAdapterData) {
        super.init(data)
        binding.tvTitle.text = binding.tvTitle.context.resources.getString(R.string.gear_up)
        // A shop-more tap becomes CLICK_SWITCH_TO_GEAR_UP and carries the whole container item
        // rather than a single gear-up entry.
        binding.tvShopMore.clicks().map { ClickEvent(ClickTypes.CLICK_SWITCH_TO_GEAR_UP, data) }.subscribe(clicks)
        // Only the first five entries are shown; a null list skips the update, so the adapter
        // keeps whatever it held before.
        data.listOfData?.take(5)?.let{
            adapter.updateDataSet(it)
        }
    }

}
