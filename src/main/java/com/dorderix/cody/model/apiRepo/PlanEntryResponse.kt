/*
 * Gson wrapper for a reply whose plan_entry JSON field holds one PlanEntry; the field stays null
 * when it is absent.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.google.gson.annotations.SerializedName

class PlanEntryResponse {
    @SerializedName("plan_entry")
    var planEntry: PlanEntry? = null
}
