/*
 * Shows users as search results: rows whose item has searchViewModel set use the base placeholder
 * holder, and every other row uses a user cell.
 */
package com.dorderix.cody.view.adapters.training.newUi.searchAdapter

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SearchUserViewHolder

import io.reactivex.disposables.CompositeDisposable

/**
 * Items are compared by equality, and User() builds the blank item that the base marks as the
 * single placeholder entry.
 */
class SearchUsersAdapter(context: Context, bag: CompositeDisposable) :
    BaseSearchAdapter<User>(
        context,
        bag,
        { old, new -> old == new },
        { User() }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> =
        when (viewType) {
            11 -> super.onCreateViewHolder(parent, viewType)
            else -> layoutInflater.inflate(
                R.layout.cell_search_user,
                parent, false
            ).let { addToWatcher(SearchUserViewHolder(it, bag)) }
        }


    override fun onBindViewHolder(holder: BaseViewHolder<User>, position: Int) {
        // The base call puts the current query into placeholder holders, and then init binds the
        // item to whichever holder type it is.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.init(item)
    }
}
