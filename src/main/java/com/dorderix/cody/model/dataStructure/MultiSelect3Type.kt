/*
 * Shows all options of a multi-select component as choices inside a single survey row, instead of
 * one row per option. Submission and validation read the ticks from each row's choices list.
 * Validation also enforces maxSelections when it is set.
 */
package com.dorderix.cody.model.dataStructure

import com.dorderix.cody.view.fragments.survey.adapters.SurveyData
import com.dorderix.cody.view.fragments.survey.adapters.SurveySubData
import timber.log.Timber

class MultiSelect3Type(
    type: String?,
    slug: String?,
    minSelection: Int?,
    maxSelections: Int?,
    options: List<Option>,
    val prompt: String?
): MultiSelect1Type(type, slug, minSelection, maxSelections, options) {

    /**
     * The parent row's checked flag is true when any option value is true, and null values count
     * as false.
     */
    override fun getSurveyList(): List<SurveyData> {
        return options
            .map { option -> SurveySubData(option.prompt, option.slug).apply { checked = option.value ?: false } }
            .let {
                SurveyData(
                    name = prompt,
                    desc = null,
                    guid = slug,
                    choices = it,
                    itemType = 3,
                    component = SurveyComponent(
                        type = type,
                        componentGuid = slug,
                        minSelection = minSelection,
                        maxSelections = maxSelections
                    )
                )
            }.let { listOf(it.apply { checked = options.any { option -> option.value == true } }) }
    }

    /**
     * Unlike validation, this flattens the choices of every row passed in, not only rows whose
     * componentGuid matches slug, and then keeps the ticked ones.
     */
    override fun getSubmitObject(surveyDatas: List<SurveyData>): SurveyPageElementStatus {
        return surveyDatas
            .flatMap { surveyData -> surveyData.choices?.map { BaseOptions(slug = it.guid, value = it.checked)}?: listOf() }
            .filter { it.value == true }
            .let { SurveyPageElementStatus(slug, null, it) }
            .also { Timber.d(it.toString()) }
    }

    /**
     * Example: minSelection 1, maxSelections 2 and three ticked choices give 3 <= 2, which is
     * false, so the check fails. A null maximum skips the upper check.
     */
    override fun isVaildToSubmit(surveyDatas: List<SurveyData>): Boolean {
        val answeredCount = surveyDatas
            .filter { it.component.componentGuid == slug }
            .flatMap { surveyData -> surveyData.choices?.map { BaseOptions(slug = it.guid, value = it.checked)}?: listOf() }
            .filter { it.value == true }
            .size

        return answeredCount >= (minSelection ?: 0) && (maxSelections == null || answeredCount <= maxSelections)
    }
}
