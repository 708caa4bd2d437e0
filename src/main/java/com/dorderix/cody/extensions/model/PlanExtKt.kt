/*
 * Formats a plan's total duration as minutes and seconds, and its coaches' names joined by a
 * separator.
 */
package com.dorderix.cody.extensions.model

import android.content.Context

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.Plan

fun Plan.getDuration(context: Context): String {
    // Integer division drops leftover milliseconds: 125500 ms gives 125 s, shown as 2 and 5.
    val durationInSeconds = totalDurationInMs / 1000
    return context.getString(R.string.class_duration, durationInSeconds / 60, durationInSeconds % 60)
}

fun Plan.getCoachNames(context: Context): String {
    val result = StringBuilder()
    this.coaches.forEachIndexed { index, user ->
        result.append(context.getString(R.string.user_name, user.name, user.lastName))
        // Skips the separator after the last name.
        if (index != this.coaches.size - 1) {
            result.append(context.getString(R.string.coach_separator))
        }
    }
    return result.toString()
}
