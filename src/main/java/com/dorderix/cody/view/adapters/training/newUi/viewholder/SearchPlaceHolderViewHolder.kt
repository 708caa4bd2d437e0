/*
 * A footer cell with a search button that reports taps as CLICK_SEARCH events with no item
 * attached. Its label comes from setSearchValue rather than init.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FooterSearchButtonBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SearchPlaceHolderViewHolder<T>(view: View, bag: CompositeDisposable) : BaseViewHolder<T>(view, bag) {
    val binding = FooterSearchButtonBinding.bind(view)

    init {
        // The payload is null because the button stands for the typed query, not a bound item.
        view.clicks()
            .map { ClickEvent<T?>(ClickTypes.CLICK_SEARCH, null) }
            .subscribe(clicks)
    }

    fun setSearchValue(query: String) {
        // The query is trimmed before formatting, so "  yoga " shows as "yoga".
        binding.searchButton.text = binding.searchButton.context.getString(R.string.search_for, query.trim())
    }
}
