/*
 * Enumerates two series content kinds, each carrying a matching string value.
 */
package com.dorderix.cody.view.series.list

enum class SeriesContentType(val value: String) {
    COACH("COACH"),
    SERIES_TAB("SERIES_TAB")
}
