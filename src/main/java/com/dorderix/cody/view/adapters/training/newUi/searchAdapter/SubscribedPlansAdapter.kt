/*
 * Shows subscribed plans through the base search adapter, which supplies the placeholder row,
 * while this adapter supplies the plan cell for all other rows.
 */
package com.dorderix.cody.view.adapters.training.newUi.searchAdapter

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SearchPlanViewHolder

import io.reactivex.disposables.CompositeDisposable

/**
 * Plan() creates the blank item that becomes the only entry of the placeholder list.
 */
class SubscribedPlansAdapter(context: Context, bag: CompositeDisposable) :
    BaseSearchAdapter<Plan>(
        context,
        bag,
        { old, new -> old == new },
        { Plan() }) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Plan> =
        when (viewType) {
            // Type 11 is returned for placeholder items; any other type inflates a plan cell, and
            // its holder is registered through addToWatcher with the shared bag.
            11 -> super.onCreateViewHolder(parent, viewType)
            else -> layoutInflater.inflate(
                R.layout.cell_subscribed_plan,
                parent, false
            ).let { addToWatcher(SearchPlanViewHolder(it, bag)) }
        }

    override fun onBindViewHolder(holder: BaseViewHolder<Plan>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.init(item)
    }


}
