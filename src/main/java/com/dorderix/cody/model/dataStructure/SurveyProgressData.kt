/*
 * Parsed progress of a survey: last edit time, current step and survey guid.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

data class SurveyProgressData(
  @SerializedName("last_edited_at")
  val lastEditAt:String?,
  val step:Int?,
  @SerializedName("survey_guid")
  val guid:String?
)
