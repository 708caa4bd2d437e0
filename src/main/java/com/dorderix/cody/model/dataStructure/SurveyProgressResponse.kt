/*
 * Gson-mapped survey progress reply whose helpers decide, from the completion count and the alert
 * flag, whether a survey is required, may be retaken or should be retaken.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

data class SurveyProgressResponse(
    val completions: Int?,
    @SerializedName("inprogress") val inProgress: List<SurveyProgressData>? = null,
    @SerializedName("last_completed_at") val lastCompletedAt: String? = null,
    val alerts: SurveyAlert? = null
) {
    fun shouldRetakeSurvey() = (completions ?: 0) > 0 && alerts?.outOfdata == true

    fun canRetakeSurvey() = (completions ?: 0) > 0


    /**
     * A null completions count gives false here, while the two helpers above treat null as zero.
     */
    fun needToTakeSurvey() = completions == 0
}
