/*
 * Numbers the main navigation tabs 0 to 3 through value.
 */
package com.dorderix.cody.model.util

enum class MainNavigationTabs(val value: Int) {
    HOME_TAB(0),
    CLASSES_TAB(1),
    SERIES_TAB(2),
    MY_PRACTICE_TAB(3)
}
