/*
 * Lets a series tile report the id of the plan the user tapped.
 */
package com.dorderix.cody.view.series.list

interface SeriesTileListener {
    fun onTileSelected(planId: Int)
}
