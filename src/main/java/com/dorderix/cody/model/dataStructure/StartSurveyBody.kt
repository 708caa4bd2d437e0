/*
 * Request body for starting a survey; Kotlin callers that omit arguments get the defaults shown.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

data class StartSurveyBody(
    val version:String = "1.0.0",
    val type:String = "onboarding",
    @SerializedName("include_first_page")
    val includeFirstPage:Boolean = false
)
