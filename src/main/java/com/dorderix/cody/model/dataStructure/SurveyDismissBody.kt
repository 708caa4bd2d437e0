/*
 * Request body that dismisses an alert; alertType defaults to the out-of-date type.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

class SurveyDismissBody(
  @SerializedName("alert_type")
  val alertType: String = "out_of_date"
)
