/*
 * Shows a plan search result as a cover image and title. Tapping the cell emits CLICK_SEARH_PLAN
 * with the plan bound at that moment.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.databinding.CellSubscribedPlanBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SearchPlanViewHolder(view: View, bag: CompositeDisposable) : BaseViewHolder<Plan>(view, bag) {
    val binding = CellSubscribedPlanBinding.bind(view)

    init {
        view.clicks()
            .map { ClickEvent(ClickTypes.CLICK_SEARH_PLAN, data) }
            .subscribe(clicks)
    }

    override fun init(data: Plan) {
        super.init(data)

        // Glide is built on the application context, so this request follows the app's lifecycle
        // rather than the hosting screen's.
        val glide = Glide.with(mContext.applicationContext)
        val path = data.coverImage?.url

        glide.load(path).into(binding.subscribedPlanImageView)

        // The title is set after the image request starts; the image fills in asynchronously.
        binding.subscribedPlanTextView.text = data.title
    }
}
