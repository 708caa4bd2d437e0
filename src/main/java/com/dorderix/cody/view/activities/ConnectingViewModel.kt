/*
 * Holds shared state and Rx subjects through which screens exchange refresh, sorting, filter, feed
 * and survey events. Each subject is created lazily on first access. The publish subjects deliver
 * only to current subscribers, so an event sent before a screen subscribes is lost to that screen.
 */
package com.dorderix.cody.view.activities

import androidx.lifecycle.ViewModel

import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.dataStructure.training.PlanCategory

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.HashSet

class ConnectingViewModel : ViewModel() {

    val refreshPublisher: PublishSubject<String> by lazy {
        PublishSubject.create<String>()
    }
    var selectionData: ArrayList<HashSet<PlanCategory>>? = null

    class SortEvent(val owner: String, val action: String, val index: Int, val data: Any) {
        companion object {
            const val SELECT = "select"
        }
    }

    class FilterUpdateEvent(
        val owner: String, val filterObject: ArrayList<FilterObject<*>>,
        val selection: ArrayList<HashSet<PlanCategory>>
    )

    class FeedUpdate(val activityId: Int, val feedItem: FeedItem)

    val sortingRefresh: PublishSubject<SortEvent> by lazy {
        PublishSubject.create<SortEvent>()
    }

    val resetNotifications by lazy { PublishSubject.create<Any>() }

    var filterObejcts: ArrayList<FilterObject<*>>? = null

    /**
     * Being a BehaviorSubject, it replays the latest filter event to each new subscriber, but
     * emits nothing before the first onNext.
     */
    val filterUpdater: BehaviorSubject<FilterUpdateEvent> by lazy {
        BehaviorSubject.create<FilterUpdateEvent>()
    }

    val feedUpdateListner: PublishSubject<FeedUpdate> by lazy {
        PublishSubject.create<FeedUpdate>()
    }

    val surveyNewUpdate: PublishSubject<Any> by lazy {
        PublishSubject.create<Any>()
    }


}
