/*
 * Runs user and plan searches against the remote repositories and the local database at the same
 * time, merging both into one stream for each kind. Each list that is emitted goes to a
 * ModuleListCaching instance, whose updater subject is exposed as usersUpdates or plansUpdates.
 * clearData uses the TYPE constants to pick which cache to reset.
 */
package com.dorderix.cody.view.fragments.search.viewModel

import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.apiRepo.UsersRepo
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.viewmodel.BaseViewModel
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExploreSearchViewModel : BaseViewModel(), KoinComponent {

    /**
     * These select the cache for clearData; any other value clears nothing.
     */
    val TYPE_USERS = 12
    val TYPE_PLANS = 13

    private val planRepo by inject<PlanRepo>()
    private val usersRepo by inject<UsersRepo>()
    private val dataBaseRepo by inject<DatabaseRepo>()
    private val mUserCaching by lazy { ModuleListCaching<User>() }
    private val mPlansCaching by lazy { ModuleListCaching<Plan>() }

    val usersUpdates: BehaviorSubject<ArrayList<User>> by lazy { mUserCaching.updater }

    val plansUpdates: BehaviorSubject<ArrayList<Plan>> by lazy { mPlansCaching.updater }


    var current = 0

    fun clearData(type: Int) {
        if (type == TYPE_PLANS)
            mPlansCaching.clearData()
        else if (type == TYPE_USERS)
            mUserCaching.clearData()
    }

    fun searchQueryUsers(query: String): Observable<ArrayList<User>> {
        // mergeDelayError still lets the local result through when the remote call fails, and
        // raises the error only after both sources finish, so a subscriber can receive up to two
        // lists for one query.
        return Observable.mergeDelayError(
            usersRepo.requestSearchUsers(query).toObservable(),
            searchUsersLocal(query).toObservable()
        ).doOnNext { if (it != null) mUserCaching.updateData(it) }

    }

    fun searchQueryPlan(query: String): Observable<ArrayList<Plan>> {
        return Observable.mergeDelayError(
            planRepo.requestSearchPlans(query).toObservable(),
            searchPlansLocal(query).toObservable()
        ).doOnNext { mPlansCaching.updateData(it) }

    }

    private fun searchPlansLocal(query: String): Maybe<ArrayList<Plan>> {
        return dataBaseRepo.searchPlans(query) as Maybe<ArrayList<Plan>>
    }

    private fun searchUsersLocal(query: String): Maybe<ArrayList<User>> {
        return dataBaseRepo.searchUsers(query)
    }
}
