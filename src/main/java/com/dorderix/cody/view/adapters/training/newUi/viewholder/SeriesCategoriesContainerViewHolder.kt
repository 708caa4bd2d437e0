/*
 * A home section that hosts a nested, horizontally scrolled list of series categories. The inner
 * SeriesCategoriesAdapter is made once per holder, and its clicks are forwarded into this holder's
 * clicks, so inner taps reach the outer adapter's listeners. init sets the header, a see-all tap
 * and at most five categories.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellSeriesCategoriesContainerBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.dorderix.cody.view.adapters.training.newUi.SeriesCategoriesAdapter
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SeriesCategoriesContainerViewHolder(view: View,
                                          bag: CompositeDisposable)
    : BaseViewHolder<SIHAdapterData>(view, bag) {

    val binding = CellSeriesCategoriesContainerBinding.bind(view)

    /**
     * The inner adapter shares this holder's disposable bag, so its subscriptions are disposed
     * together with the outer ones.
     */
    val adapter = SeriesCategoriesAdapter(mContext, bag)

    init {
        binding.rvSeriesCategories.adapter = adapter
        // Forwarding is set up once, so a rebind does not add another forwarding subscription.
        adapter.clicks.subscribe(clicks)
    }

    override fun init(data: SIHAdapterData) {
        super.init(data)

        binding.tvTitle.text = binding.tvTitle.context.getString(R.string.start_moving)

        // The see-all event carries the whole section data captured at this bind.
        binding.tvSeeAll.clicks()
            .map { ClickEvent(ClickTypes.CLICK_SWITCH_TO_SERIES_CATEGORIES, data) }
            .subscribe(clicks)

        // Only the first five items are shown: eight categories give 5, three give 3. A null list
        // leaves the inner adapter's previous contents unchanged.
        data.listOfData
            ?.let {
                adapter.updateDataSet(it.take(5))
            }
    }
}
