/*
 * Gson reply for plan entries: full entries plus a separate integer list for completed ones, both
 * null when absent.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.google.gson.annotations.SerializedName

class PlanEntriesResponse {

    @SerializedName("plan_entries")
    var planEntries: List<PlanEntry>? = null

    @SerializedName("completed_plan_entries")
    var completedPlanEntries: List<Int>? = null

}
