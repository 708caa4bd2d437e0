/*
 * Parsed alert flag telling whether the survey is out of date.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

data class SurveyAlert(
  @SerializedName("out_of_date")
  val outOfdata:Boolean?
)
