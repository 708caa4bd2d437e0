/*
 * Holds one survey question for the adapter: its text, GUID, optional sub-choices, the itemType
 * that picks its cell layout, and a checked flag. Because checked is declared in the body, it is
 * left out of equals, hashCode and copy.
 */
package com.dorderix.cody.view.fragments.survey.adapters

import com.dorderix.cody.model.dataStructure.SurveyComponent
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.view.interfaces.Checkable

data class SurveyData(
    val name: String?,
    val desc: String? = null,
    val guid: String?,
    val choices: List<SurveySubData>? = null,
    var itemType: Int,
    val component: SurveyComponent,
    val serverState: Boolean = false
) :
    Updatable(), Filterable, Checkable {
    var checked: Boolean = false
    override var isCheck: Boolean
        get() = checked
        set(value) {
            checked = value
        }

    override val title: String get() {
        return name ?: ""
    }

    override val filter: String get() {
        return guid ?: ""
    }
}
