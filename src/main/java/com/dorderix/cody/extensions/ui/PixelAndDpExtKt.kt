/*
 * Converts between pixels and dp using the system display density, read once when the file's class
 * loads.
 */
package com.dorderix.cody.extensions.ui

import android.content.res.Resources
import android.util.DisplayMetrics

import kotlin.math.ceil

private val displayMetrics = Resources.getSystem().displayMetrics

/**
 * Rounds up: at density 2.5, 3 px gives 2 dp.
 */
fun Int.pxAsDp(): Int =
    ceil(this / displayMetrics.density).toInt()

fun Int.dpAsPx(): Int =
    (this * displayMetrics.density).toInt()

fun Float.dpAsPx(): Int =
    (this * displayMetrics.density).toInt()
