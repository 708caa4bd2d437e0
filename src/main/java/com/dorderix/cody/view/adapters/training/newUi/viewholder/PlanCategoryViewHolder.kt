/*
 * Binds a plan category to a cell that shows its cover image and title, and reports taps on the
 * cover through the holder's click stream.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.databinding.CellSeriesCategoryBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

/**
 * Cell for one plan category. Only the cover image is clickable, and it sends an event with the
 * bound category.
 */
class PlanCategoryViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<PlanCategory>(view, bag) {
    val binding = CellSeriesCategoryBinding.bind(view)
    init {
        // Connected once in the constructor. data is read at tap time, so the event carries the
        // category bound most recently.
        binding.categoryCoverImage.clicks().map {
            ClickEvent(ClickTypes.CLICK_PLAN_CATAGory,data)
        }.subscribe(clicks)

    }
    override fun init(data: PlanCategory) {
        super.init(data)
       // The URL passed to Glide is null when coverPhoto is null, and the title is set in either
       // case.
       Glide.with(mContext).load(data.coverPhoto?.url).into(binding.categoryCoverImage )
        binding.categoryTitleTextView.text = data.title
    }
}
