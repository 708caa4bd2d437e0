/*
 * The two display modes for the class list.
 */
package com.dorderix.cody.view.classes.list

enum class ListType {
    GRID, ROW
}
