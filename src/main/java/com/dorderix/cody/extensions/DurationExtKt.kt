@file:JvmName("DurationExtKt")

package com.dorderix.cody.extensions

import android.content.Context

/**
 * A duration in milliseconds as hours and minutes, e.g. 4_800_000 gives "1 hr 20 min" and
 * 2_700_000 gives "45 min". Leftover seconds are dropped.
 */
@Suppress("UNUSED_PARAMETER")
fun Int.getHrsAndMinsString(context: Context): String {
    val totalMinutes = this / 60_000
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    return if (hours > 0) "$hours hr $minutes min" else "$minutes min"
}
