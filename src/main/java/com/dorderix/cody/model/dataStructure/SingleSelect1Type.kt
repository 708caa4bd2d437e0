/*
 * Turns a single-select component into survey rows, and turns the checked rows back into a submit
 * status. Every row shares one SurveyComponent whose componentGuid is this slug, and the later
 * filters use it to find this component's rows.
 */
package com.dorderix.cody.model.dataStructure

import com.dorderix.cody.view.fragments.survey.adapters.SurveyData
import com.google.gson.annotations.SerializedName

class SingleSelect1Type(
  type: String?,
  slug: String?,
  val options: List<Option>,
  @JvmField
  @SerializedName("min_selections")
  var minSelection: Int?
) : BaseComponent(type, slug) {

  override fun getSurveyList(): List<SurveyData> {
    val surveyComponent =
      SurveyComponent(
        type, slug, minSelection, null
      )
    return options.map {
      SurveyData(
        name = it.prompt,
        guid = it.slug,
        itemType = 2,
        component = surveyComponent
      ).apply {
        // A null value shows as unchecked.
        checked = it.value ?: false
      }
    }
  }

  override fun getSubmitObject(surveyDatas: List<SurveyData>): SurveyPageElementStatus {
    return SurveyPageElementStatus(
      slug, options = surveyDatas.filter { it.component.componentGuid == slug && it.checked }
        .map { BaseOptions(it.guid, it.checked) }
    )
  }

  override fun isVaildToSubmit(surveyDatas: List<SurveyData>): Boolean {
    // Example: minSelection 1 with no checked rows gives 0 >= 1, which is false. A null
    // minSelection counts as 0, so the check always passes.
    val componentsGuidFields: Boolean =
      (surveyDatas.filter { it.component.componentGuid == slug && it.checked }.size
          >= (minSelection ?: 0))
    return componentsGuidFields
  }

  override fun noAnswerRequired(): Boolean {
    // Only an explicit 0 counts here; a null minSelection returns false.
    return minSelection != null && minSelection == 0
  }

}
