/*
 * Holds one choice inside a survey question, with its checked state behind isCheck. Title and
 * filter fall back to an empty string when name or guid is null, and checked stays outside equals
 * and copy.
 */
package com.dorderix.cody.view.fragments.survey.adapters

import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.view.interfaces.Checkable

data class SurveySubData(
    val name: String?,
    val guid: String?
) : Updatable(),
    Checkable, Filterable {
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
