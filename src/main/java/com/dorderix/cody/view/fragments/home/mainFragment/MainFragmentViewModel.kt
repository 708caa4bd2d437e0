/*
 * Holds an Rx PublishSubject through which tab-bar click events are published to subscribers of
 * this view model.
 */
package com.dorderix.cody.view.fragments.home.mainFragment

import com.dorderix.cody.model.viewmodel.BaseViewModel
import com.dorderix.cody.view.adapters.parent.ClickEvent
import io.reactivex.subjects.PublishSubject

class MainFragmentViewModel: BaseViewModel() {
    val tabBarClicks = PublishSubject.create<ClickEvent<Any>>()
}
