/*
 * Binds one series-category tile with a title and an image, and reports taps as
 * CLICK_SERIES_CATEGORIES with the item bound at tap time. The image prefers the large thumbnail
 * and uses the default one only when large is null. Both the crop and the corner transformation
 * are applied on every load.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorderix.cody.databinding.CellHomeSeriesCategoryBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SeriesCategoryViewHolder(view: View,
                               bag: CompositeDisposable)
    : BaseViewHolder<SIHResponseItem>(view, bag) {

    val binding = CellHomeSeriesCategoryBinding.bind(view)

    init {
        view.clicks()
            .map { ClickEvent(ClickTypes.CLICK_SERIES_CATEGORIES, data) }.subscribe(clicks)
    }

    override fun init(data: SIHResponseItem) {
        super.init(data)

        binding.tvCategoryTitle.text = data.title

        Glide.with(itemView)
            .load(data.thumbnails?.large ?: data.thumbnails?.default)
            .apply(RequestOptions()
                       .transform(CenterCrop(),
                                  GranularRoundedCorners(0f, 0f, 0f, 0f)))
            .into(binding.imCategory)
    }
}
