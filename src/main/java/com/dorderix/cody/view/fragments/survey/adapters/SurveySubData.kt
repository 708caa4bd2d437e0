package com.dorderix.cody.view.fragments.survey.adapters

import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.view.interfaces.Checkable

data class SurveySubData(
    val name: String?,
    val guid: String?
) : Updatable(),
    Checkable, Filterable {
    /**
     * Kept outside the constructor, so two items with the same name and guid are equal whatever
     * their check state.
     */
    var checked: Boolean = false
    override var isCheck: Boolean
        get() = checked
        set(value) {
            checked = value
        }

    override fun getTitle(): String {
        return name ?: ""
    }

    override fun getFilter(): String {
        return guid ?: ""
    }
}
