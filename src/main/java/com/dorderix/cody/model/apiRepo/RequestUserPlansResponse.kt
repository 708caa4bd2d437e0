/*
 * Gson holder for a list of training plans, null when absent.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.training.Plan

import java.util.ArrayList

class RequestUserPlansResponse {
    var plans: ArrayList<Plan>? = null
}
