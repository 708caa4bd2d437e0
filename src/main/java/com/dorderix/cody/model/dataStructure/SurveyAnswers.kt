/*
 * Request body that sends answer states; the next page is requested unless includeNextPage is
 * false.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

class SurveyAnswers(
  @SerializedName("new_state")
  val newState: List<SurveyPageElementStatus>?,
  @SerializedName("include_next_page")
  val includeNextPage: Boolean = true
)
