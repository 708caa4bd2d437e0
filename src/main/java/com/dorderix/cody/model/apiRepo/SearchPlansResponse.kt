/*
 * Gson model for a search response, whose plans key maps to plans and is null if absent.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.Plan
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SearchPlansResponse {
    @SerializedName("plans")
    var plans: ArrayList<Plan>? = null
}
