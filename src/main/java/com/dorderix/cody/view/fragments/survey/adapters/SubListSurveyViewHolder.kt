package com.dorderix.cody.view.fragments.survey.adapters

import android.view.View
import com.dorderix.cody.databinding.CellSurveyFilterItemBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks

class SubListSurveyViewHolder(view: View) : BaseViewHolder<SurveySubData>(view) {
    val binding: CellSurveyFilterItemBinding = CellSurveyFilterItemBinding.bind(view)

    init {
        itemView.setOnClickListener {
            // A tap on the row is passed to the checkbox, so both paths emit the same event.
            binding.cbItemTitle.callOnClick()
        }
        binding.cbItemTitle.clicks().map {
            // The item's flag takes the checkbox state before the event is emitted, so listeners
            // see the new value. With no bound data nothing is updated.
            data?.isCheck = binding.cbItemTitle.isChecked
            ClickEvent<Any?>(
                ClickTypes.CLICK_SURVEY_SUBLIST,
                data
            )
        }.subscribe(
            clicks
        )
    }

    override fun init(data: SurveySubData) {
        super.init(data)
        binding.cbItemTitle.text = data.name
        binding.cbItemTitle.isChecked = data.isCheck
    }
}
