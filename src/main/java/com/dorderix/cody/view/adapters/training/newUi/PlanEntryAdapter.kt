/*
 * Lists DataHolder items for a plan, with an optional overview cell at position 0 and plan entry
 * cells after it. Download progress arrives through updateView, which merges byte counts for the
 * same URL and updates the matching item's fileInfo. It then pushes the merged update through a
 * subject that every entry holder subscribes to when created.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.PlanEntryViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SeriesOverviewViewHolder
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel.WorkoutDownloadUpdate

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

class PlanEntryAdapter(
    private val hasOverView: Boolean,
    context: Context,
    bag: CompositeDisposable = CompositeDisposable(),
    val mUser: User?
) :
    BaseAdapter<DataHolder>(
        context, bag,
        { itemOne: DataHolder, itemTwo: DataHolder ->
            (itemOne.mPlanEntry == null && itemTwo.mPlanEntry == null &&
                    itemOne.plan == itemTwo.plan ||
                    itemOne.plan == itemTwo.plan &&
                    itemOne.fileInfo == itemTwo.fileInfo &&
                    itemOne.mPlanEntry == itemTwo.mPlanEntry)
        }
    ) {

    // Weak, so the adapter does not keep the RecyclerView from being collected.
    var recyclerView: WeakReference<RecyclerView>? = null
    // Being a PublishSubject, it gives holders created later only the updates sent after they
    // subscribed.
    private val downloadUpdate: PublishSubject<WorkoutDownloadUpdate> by lazy { PublishSubject.create<WorkoutDownloadUpdate>() }

    // Its byte count is the running total for the URL it names.
    var lastUpdate: WorkoutDownloadUpdate? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DataHolder> {
        val view = when (viewType) {
            //which mean we have overview
            0 -> layoutInflater.inflate(R.layout.cell_plan_overview_desc_new, parent, false)
            else -> layoutInflater.inflate(R.layout.cell_new_plan_workout_new, parent, false)
        }
        return when (viewType) {

            0 -> SeriesOverviewViewHolder(view, bag).apply { clicks.subscribe(this@PlanEntryAdapter.clicks) }
            else -> PlanEntryViewHolder(view, bag).apply {
                clicks.subscribe(this@PlanEntryAdapter.clicks)
                this@PlanEntryAdapter.downloadUpdate.subscribe(mDownloadUpdate)
                user = this@PlanEntryAdapter.mUser
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DataHolder>, position: Int) {

        val dataHolder = getItem(position)
        when {
            hasOverView && position == 0 -> {
                holder.init(dataHolder)
            }
            else -> {
                // Entries are numbered from 1 either way: without an overview, position 0 becomes
                // 1; with one, the overview takes position 0, so the first entry is already at 1.
                dataHolder.postion = when (hasOverView) {

                    false -> position + 1
                    else -> position
                }
                holder.init(dataHolder)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // View type 0 exists only when the overview is on, which makes it the only place
            // onCreateViewHolder builds a SeriesOverviewViewHolder.
            hasOverView && position == 0 -> 0
            else -> 1
        }
    }

    fun updateView(data: WorkoutDownloadUpdate) {

        // If the last update was 500 bytes for URL A and this one is 200 bytes for A, the merged
        // byte count is 700. A different URL starts over from this update's own bytes.
        val mUpdate = when (data.downloadedUrl == lastUpdate?.downloadedUrl) {
            true -> WorkoutDownloadUpdate(
                downloadWorkoutStatus = data.downloadWorkoutStatus,
                downloadedWorkoutBytes = (lastUpdate?.downloadedWorkoutBytes ?: 0L) + data.downloadedWorkoutBytes,
                downloadedUrl = data.downloadedUrl,
                progress = data.progress
            )
            else -> data
        }
        lastUpdate = mUpdate
        // Only the first entry whose mp4 equals the URL is updated. With no match, nothing
        // changes, but the update is still published.
        val dataHolder = listOfData.firstOrNull {
            it.mPlanEntry?.videoItem?.mp4 == data.downloadedUrl
        }

        dataHolder?.fileInfo?.apply {
            progress = data.progress
            // A progress of 100 forces COMPLETED whatever status was reported.
            fileState = if (data.progress == 100) DownloadState.COMPLETED else data.downloadWorkoutStatus
        }

        // lastUpdate was just set, so the merged update with accumulated bytes is sent, not the
        // raw one.
        lastUpdate?.let {
            downloadUpdate.onNext(it)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = WeakReference(recyclerView)
        if (!hasOverView) {
            recyclerView.setHasFixedSize(true)
        }
    }
}
