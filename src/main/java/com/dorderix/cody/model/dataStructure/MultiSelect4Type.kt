/*
 * Lays out a multi-select component as one row per option with itemType 5. It keeps the parent's
 * submission and no-answer logic but checks both selection bounds.
 */
package com.dorderix.cody.model.dataStructure

import com.dorderix.cody.view.fragments.survey.adapters.SurveyData

class MultiSelect4Type(
    type: String?,
    slug: String?,
    minSelection: Int?,
    maxSelections: Int?,
    options: List<Option>
): MultiSelect1Type(type, slug, minSelection, maxSelections, options) {

    override fun getSurveyList(): List<SurveyData> {
        // One SurveyComponent instance is built once and shared by every row, so all rows carry
        // the same slug and bounds.
        val component = SurveyComponent(
            type = type,
            componentGuid = slug,
            minSelection = minSelection,
            maxSelections = maxSelections
        )
        return options.map { option ->
            SurveyData(
                name = option.prompt,
                desc = null,
                guid = option.slug,
                choices = null,
                itemType = 5,
                component = component
            ).also { it.checked = option.value ?: false }
        }
    }

    /**
     * Example: a null minimum and a maximum of 3 give the range 0..3, so four ticked rows fail.
     */
    override fun isVaildToSubmit(surveyDatas: List<SurveyData>): Boolean {
        val answeredCount = surveyDatas
            .filter { it.component.componentGuid == slug }
            .filter { it.checked }
            .size

        // A missing maximum means there is no upper limit
        return answeredCount in (minSelection?: 0)..(maxSelections?: Int.MAX_VALUE)
    }
}
