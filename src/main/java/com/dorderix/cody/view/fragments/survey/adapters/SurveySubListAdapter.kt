/*
 * Adapter for the nested option rows of a survey question. Each row inflates the filter item
 * layout into a SubListSurveyViewHolder, and the item at its position is bound through the
 * holder's init.
 */
package com.dorderix.cody.view.fragments.survey.adapters

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * The lambda passed to BaseAdapter treats two items as equal when their checked flags match,
 * whatever their other fields hold.
 */
class SurveySubListAdapter(mContext: Context, bag: CompositeDisposable) :
    BaseAdapter<SurveySubData>(mContext, bag, { old, new -> old.checked == new.checked }) {
    override fun onBindViewHolder(holder: BaseViewHolder<SurveySubData>, position: Int) {
        getItem(position).let(holder::init)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SurveySubData> {
        return layoutInflater.inflate(R.layout.cell_survey_filter_item, parent, false).let(::SubListSurveyViewHolder)
            .addToWatcher()
    }
}
