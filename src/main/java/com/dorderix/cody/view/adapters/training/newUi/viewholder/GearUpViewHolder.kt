/*
 * Binds one gear-up entry, showing its title and a thumbnail loaded with Glide. The tap
 * subscription is set up once when the holder is created, while init runs on each bind to refresh
 * the text and image. Taps are sent out as CLICK_GEAR_UP events through the base class's clicks
 * stream.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorderix.cody.databinding.CellGearUpBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class GearUpViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHResponseItem>(view, bag) {
    val binding = CellGearUpBinding.bind(view)

    init {
        // The lambda reads data when the tap happens, not when subscribed, so each event carries
        // the item most recently bound.
        itemView.clicks().map { ClickEvent(ClickTypes.CLICK_GEAR_UP, data) }.subscribe(clicks)
    }

    override fun init(data: SIHResponseItem) {
        super.init(data)
        binding.tvGearupTitle.text = data.title
        Glide
            .with(itemView)
            .load(data.thumbnails?.large ?: data.thumbnails?.default)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(0f, 0f,0f,0f)
                )
            )
            .into(binding.ivGearup)
    }
}
