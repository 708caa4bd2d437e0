/*
 * Parsed reply to starting a survey: the survey guid and an optional first page.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

data class StartSurveyResponse(
    @SerializedName("survey_guid")
    val guid: String?,
    @SerializedName("first_page")
  val page:SurveyPage?
    )
