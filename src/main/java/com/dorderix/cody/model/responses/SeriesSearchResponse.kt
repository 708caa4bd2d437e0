/*
 * Holds series search results as plans with an integer total.
 */
package com.dorderix.cody.model.responses

import com.dorderix.cody.model.dataStructure.training.Plan

data class SeriesSearchResponse (var series: List<Plan>? = null, var totalCount: Int = 0)
