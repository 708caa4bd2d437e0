/*
 * Holds class search results as plan entries plus a string total count.
 */
package com.dorderix.cody.model.responses

import com.dorderix.cody.model.dataStructure.training.PlanEntry

data class ClassSearchResponse (
        val classes: List<PlanEntry>? ,
        var totalCount: String
)
