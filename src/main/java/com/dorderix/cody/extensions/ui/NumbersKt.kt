/*
 * Formats a Double as a percent string with one cached NumberFormat.
 */
package com.dorderix.cody.extensions.ui

import java.text.NumberFormat
import java.util.Locale

fun Double.toPercent(): String {
    return getPercentFormatter().format(this)
}

private fun getPercentFormatter(): NumberFormat {
    // Created on first use with the locale in effect then, so later locale changes are not picked
    // up.
    if (percentFormatter == null) {
        percentFormatter = NumberFormat.getPercentInstance(Locale.getDefault())
    }
    return percentFormatter!!
}


private var numberFormatter: NumberFormat? = null

private var percentFormatter: NumberFormat? = null
