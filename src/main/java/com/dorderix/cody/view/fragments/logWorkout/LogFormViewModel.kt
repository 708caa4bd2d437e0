/*
 * Serves the log form: it forwards new feed entries to the activities repository and builds a
 * duration string from hours, minutes and seconds.
 */
package com.dorderix.cody.view.fragments.logWorkout

import com.dorderix.cody.model.apiRepo.ActivitiesRepo
import com.dorderix.cody.model.dataStructure.feed.CheckinItem
import com.dorderix.cody.model.dataStructure.feed.EditCommentItem
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.viewmodel.BaseViewModel

import io.reactivex.Single

import org.koin.core.component.inject

class LogFormViewModel: BaseViewModel(){

    /**
     * Resolved through Koin on first use.
     */
    private val activitiesRepo: ActivitiesRepo by inject()

    fun addFeed(newDescription: EditCommentItem, checkInItem: CheckinItem): Single<FeedItem>{
        return activitiesRepo.addFeed(newDescription, checkInItem)
    }

    // Formats the duration as hh:mm:ss
    fun formatTime(hours: Int, minutes: Int, seconds: Int): String {
        val hStr = formatTimeUnit(hours)
        val mStr = formatTimeUnit(minutes)
        val sStr = formatTimeUnit(seconds)
        // For example, 1, 5 and 9 give "01:05:09".
        return "$hStr:$mStr:$sStr"
    }

    /**
     * "%02d" sets a minimum of two digits and never truncates, so 5 becomes "05" and 125 stays
     * "125".
     */
    private fun formatTimeUnit(timeUnit: Int): String {
        return String.format("%02d", timeUnit);
    }

}
