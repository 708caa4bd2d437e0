/*
 * Holds one page of class-finder results as plan entries with a string total, and prints both
 * fields in toString.
 */
package com.dorderix.cody.model.responses

import com.dorderix.cody.model.dataStructure.training.PlanEntry

data class ClassFinderResponse(
        val classes: ArrayList<PlanEntry>?,
        var totalCount: String = "0"
) {
    override fun toString(): String {
        return "ClassFinderResponse{" +
                "classes=" + classes +
                ", totalCount='" + totalCount + '\''.toString() +
                '}'.toString()
    }
}
