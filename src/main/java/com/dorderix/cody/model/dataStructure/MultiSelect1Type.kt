/*
 * Turns a multi-select survey component into one selectable row per option, then reads the user's
 * ticks back from those rows. It uses them to build the submission and to check the selection
 * count. Subclasses reuse the fields and override how the rows are shaped.
 */
package com.dorderix.cody.model.dataStructure

import com.dorderix.cody.view.fragments.survey.adapters.SurveyData
import com.google.gson.annotations.SerializedName
import timber.log.Timber

open class MultiSelect1Type(
    type: String?,
    slug: String?,
    @JvmField @SerializedName("min_selections")var minSelection: Int?,
    @JvmField @SerializedName("max_selections")val maxSelections: Int?,
    val options: List<Option>
    ): BaseComponent(type, slug) {

    /**
     * A row's title falls back from majorPrompt to prompt, and a row starts unticked when its
     * option value is null.
     */
    override fun getSurveyList(): List<SurveyData> {
        return options.map { option ->
            SurveyData(
                name = option.majorPrompt ?: option.prompt,
                desc = option.minorPrompt,
                guid = option.slug,
                choices = null,
                itemType = 1,
                component = SurveyComponent(
                    type = type,
                    componentGuid = slug,
                    minSelection = minSelection,
                    maxSelections = maxSelections
                ))
                .also { d -> d.checked = option.value ?: false }
        }
    }

    /**
     * Submits every ticked row in the given list as value true, keyed by the row guid, which holds
     * the option slug.
     */
    override fun getSubmitObject(surveyDatas: List<SurveyData>): SurveyPageElementStatus {
        return surveyDatas
            .filter { it.checked }
            .map { BaseOptions(slug = it.guid, value = true) }
            .let { SurveyPageElementStatus(slug, null, it) }
            .also { Timber.d(it.toString()) }
    }

    /**
     * Only the lower bound is checked here. With minSelection null the bound is 0, so even zero
     * ticks pass.
     */
    override fun isVaildToSubmit(surveyDatas: List<SurveyData>): Boolean {
        val answeredCount = surveyDatas
            .filter { it.checked }
            .filter { it.component.componentGuid == slug }
            .size

        return answeredCount >= (minSelection ?: 0)
    }

    /**
     * A null minSelection returns false here, even though validation treats a null minimum as 0.
     */
    override fun noAnswerRequired(): Boolean {
        return minSelection == 0
    }
}
