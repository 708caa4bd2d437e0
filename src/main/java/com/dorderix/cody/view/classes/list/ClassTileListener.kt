/*
 * Callback for when the user selects a class tile.
 */
package com.dorderix.cody.view.classes.list

interface ClassTileListener {
    fun onTileSelected(classId: Int)
}
