/*
 * Base fragment for training plan screens that turns the shared view model's plan stream into list
 * rows, routes list clicks and forwards download progress to the list. Each plan whose entries
 * changed is stored in mPlan and mapped to DataHolder rows loaded from the database. Results reach
 * onSuccess, which picks a branch by request id: LOAD_PLAN_ENTRIES fills the adapter and
 * DOWNLOAD_UPDATE updates rows. Subclasses supply hasOverView and may override handleClickEvent
 * and updateDownloadView.
 */
package com.dorderix.cody.view.fragments.trainingHome

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.observeOnly
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import com.dorderix.cody.view.adapters.training.newUi.PlanEntryAdapter
import com.dorderix.cody.view.coach.CoachFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.TrainingPlanFragmentViewModel

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class PlanBaseFragment : RequestsParentFragment() {
    /**
     * Request id for the download-update subscription; onSuccess matches on it.
     */
    private val DOWNLOAD_UPDATE = 201
    /**
     * Starts false and becomes true 150 ms after onSuccess applies an entry list.
     */
    private var canUpdateView = false
    var savedInstanceState: Bundle? = null

    /**
     * Last plan seen by planEntries, assigned on the io thread; click routing reads it for the
     * plan and its title.
     */
    var mPlan: Plan? = null

    var linearLayoutManager: LinearLayoutManager? = null

    val trainingPlanFragmentViewModel by sharedViewModel<TrainingPlanFragmentViewModel>()

    private val downloadReceiver by sharedViewModel<DownloadReceiverViewModel>()

    val LOAD_PLAN_ENTRIES = 1

    abstract val hasOverView: Boolean

    /**
     * A Kotlin lazy value, so if first read while context is null it stays null for the fragment's
     * lifetime.
     */
    val adapter: PlanEntryAdapter? by lazy {
        context?.let { PlanEntryAdapter(hasOverView, it, bag, user) }
    }

    /**
     * Built once on first access; each emission yields the full row list for the current plan, not
     * a diff.
     */
    val planEntries : Observable<List<DataHolder>>  by lazy {
        trainingPlanFragmentViewModel.plan.subscribeOn(Schedulers.io())
                // Plans count as unchanged while their entries stay equal. The entries list is the
                // key, read at each emission, as the same Plan is re-emitted with new entries.
                .distinctUntilChanged { plan: Plan -> plan.planEntries }
                .flatMapSingle { plan ->
                    mPlan = plan
                    // Null or empty entries give an empty list without touching the database.
                    if (plan.planEntries.isNullOrEmpty())
                        Single.just<List<DataHolder>>(arrayListOf())
                    else
                        trainingPlanFragmentViewModel.loadDownloadDataFromDB(plan.planEntries?.map { DataHolder(plan, it) }.orEmpty())
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empties reqBag each time a view is created.
        reqBag.clear()

        linearLayoutManager = LinearLayoutManager(context)


    }

    open fun handleClickEvent(t: ClickEvent<*>) {}

    override fun runOnBackGroundCode() {
        super.runOnBackGroundCode()
        adapter?.clicks
                // Treats a data-update event followed by any other type as a repeat
                ?.distinctUntilChanged { t1, t2 -> t1.clickType == ClickTypes.EVENT_UPDATE_DATA && t2.clickType!=ClickTypes.EVENT_UPDATE_DATA }
                ?.throttleFirst(1500, TimeUnit.MILLISECONDS)
                ?.let { observeOnly(it) }
                ?.subscribe(
                        {clickEvent->
                            when(clickEvent.clickType){
                                ClickTypes.CLICK_GO_TO_COACH->{
                                    val coach = clickEvent.data as User
                                    coach.coachInfo?.slug?.let {
                                            // The target fragment is handed over through the
                                            // static ContentActivity.sCurrentFragment before the
                                            // activity starts; a coach without a slug does
                                            // nothing.
                                            val f = CoachFragment.newInstance(it)
                                            ContentActivity.sCurrentFragment = f
                                            val intent = Intent(activity, ContentActivity::class.java)
                                            activity?.startActivity(intent)
                                        }
                                    }
                                ClickTypes.CLICK_GO_TO_PLAN_ENTRY->{
                                    context?.apply {
                                        // When data is not a PlanEntry, the entry id falls back to
                                        // 0 and a null entry is passed.
                                        Router.getInstance().goToPlanEntry(this,(clickEvent.data as? PlanEntry)?.entryId?:0,false,(clickEvent.data as? PlanEntry),true,mPlan,parentTitle = mPlan?.title)
                                    }
                                }else -> {
                                    // Any other click type goes to the subclass hook.
                                    handleClickEvent(clickEvent)
                                }
                            }

                        },
                        Throwable::printStackTrace
                )
                ?.let { add(it, bag) }

        // Download progress is switched to the main thread and reaches onSuccess under
        // DOWNLOAD_UPDATE.
        downloadReceiver.downloadUpdate
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        getObserverFollowable(
                                DOWNLOAD_UPDATE,
                                context
                        )
                )
    }

    /**
     * Hook for plan-level download progress; the base version ignores it.
     */
    open fun updateDownloadView(data: DownloadReceiverViewModel.PlanDownloadUpdate) {}

    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        if (id == LOAD_PLAN_ENTRIES) {
            adapter?.updateDataSet(data as List<DataHolder>)
            view?.postDelayed({ canUpdateView = true }, 150)
        } else if (id == DOWNLOAD_UPDATE) {
            // Workout-level updates refresh rows in the adapter, while plan-level updates go to
            // the subclass hook.
            if (data is DownloadReceiverViewModel.WorkoutDownloadUpdate) adapter?.updateView(data)
            else if (data is DownloadReceiverViewModel.PlanDownloadUpdate) updateDownloadView(data)
        }
        return super.onSuccess(data, id)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted to the main looper so it runs after the current configuration-change handling and
        // can re-read the guideline fractions for the new configuration.
        Handler(Looper.getMainLooper()).post {
            val v = mView
            val guideLine0 = v?.findViewById<Guideline>(R.id.guideline)
            (guideLine0?.layoutParams as? ConstraintLayout.LayoutParams)?.guidePercent = getFloatFromResources(R.dimen.start_margin)
            val guideLine1 = v?.findViewById<Guideline>(R.id.guideline2)
            (guideLine1?.layoutParams as? ConstraintLayout.LayoutParams)?.guidePercent = getFloatFromResources(R.dimen.end_margin)
            // Assigning the same params back makes the view apply the changed guidePercent and
            // request a new layout.
            guideLine0?.layoutParams = guideLine0?.layoutParams
            guideLine1?.layoutParams = guideLine1?.layoutParams
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the layout manager reference so it is not held after the fragment is destroyed.
        linearLayoutManager = null
    }

}
