/*
 * Wraps a survey cell layout and forwards taps on its button as CLICK_GO_TO_SURVEY events into the
 * inherited clicks stream. Nothing here overrides init, so the cell has no per-item content to
 * bind.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View

import com.dorderix.cody.databinding.CellSurveyNotTakenBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

class TakeSurveyViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHAdapterData>(view, bag) {
    val binding: CellSurveyNotTakenBinding = CellSurveyNotTakenBinding.bind(view)

    init {
        // Emits a ClickEvent with a null payload.
        binding.btGoToSurvey.clicks()
            .map { ClickEvent(ClickTypes.CLICK_GO_TO_SURVEY, null) }
            .subscribe(clicks)
    }
}
