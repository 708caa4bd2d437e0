/*
 * Parsed reply to submitted answers, holding the next page if there is one.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

class SurveyAnswersResponse(
  @SerializedName("next_page")
  val nextPage:SurveyPage?
)
