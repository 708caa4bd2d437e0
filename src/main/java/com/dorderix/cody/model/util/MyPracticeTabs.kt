/*
 * Numbers the My Practice tabs 0 to 2 through value.
 */
package com.dorderix.cody.model.util

enum class MyPracticeTabs(val value: Int) {
    SERIES_TAB(0),
    CLASSES_TAB(1),
    PLAYLISTS_TAB(2)
}
