package com.dorderix.cody.view.adapters.training.newUi.searchAdapter

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.abstraction.SearchBase
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SearchPlaceHolderViewHolder

import io.reactivex.disposables.CompositeDisposable

abstract class BaseSearchAdapter<T : SearchBase>(
    context: Context,
    bag: CompositeDisposable,
    compare: (old: T, new: T) -> Boolean,
    val factory: () -> T
) : BaseAdapter<T>(
    context,
    bag,
    { old, new ->
        when {
            // When compare is false this gives true; when it holds, two placeholder items give
            // false and any other pair gives true.
            !compare(old, new) -> true
            old.searchViewModel && new.searchViewModel -> false
            else -> true
        }
    }) {

    // Built once at construction, so factory runs here and every search-on update reuses this same
    // single placeholder item.
    val emptyList: List<T> = mutableListOf(factory().also { it.searchViewModel = true })
    var showSearchView = false

    var queryKeySearched = ""

    var query = ""

    // 11: search place holder, 12: regular cell
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).searchViewModel)
            11
        else
            12


    // Always inflates the placeholder layout whatever viewType is, so subclasses route only type
    // 11 here.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<T> {
        val view = layoutInflater.inflate(
            R.layout.footer_search_button,
            parent, false
        )
        val result = SearchPlaceHolderViewHolder<T>(view, bag)
            .also { it.setSearchValue(query) }
            .let { addToWatcher(it) }

        return result
    }


    /**
     * This method shows or hides the search place holder based on
     * whether the search query is on or off.
     * If the status is on and [shouldUpdateUi] is also true,
     * the rlv will lose all items keeping only
     * the single search place holder item of [emptyList],
     * if the status becomes false and [shouldUpdateUi]==true the rlv
     * will receive an empty list of items.
     * If [shouldUpdateUi] is false the rlv items list size
     * remains the same and the only change is made on [showSearchView].
     *
     * @note: Call [this] when the query status changes.
     * @note: If [shouldUpdateUi] is false list size remains the same.
     * @param value on if there is a query or not
     * @param shouldUpdateUi if true rlv would add or remove items
     */
    fun updateSearchPlaceHolder(value: Boolean, shouldUpdateUi: Boolean = true) {
        showSearchView = value
        // emptyList without parentheses is the one-item placeholder list above; emptyList() is the
        // standard library's empty list.
        if (shouldUpdateUi) updateDataSet(if (value) emptyList else emptyList())
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val currentItemViewType = getItemViewType(position)
        when (currentItemViewType) {
            // Recycled placeholder holders get the current query again, since query may have
            // changed after creation.
            11 ->
                (holder as SearchPlaceHolderViewHolder<*>).setSearchValue(query)
        }


    }
}
