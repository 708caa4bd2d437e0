/*
 * Bundles the plan entries to play with a type string and an optional parent title.
 */
package com.dorderix.cody.model.dataStructure.kotlin

import com.dorderix.cody.model.dataStructure.training.PlanEntry

data class VideoPlayerExtras(val playingList: List<PlanEntry>,
                             val type: String, val titleOfParent: String?)
