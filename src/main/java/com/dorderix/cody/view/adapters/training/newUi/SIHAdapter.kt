/*
 * Feeds a RecyclerView of home-screen section rows, mapping each item's integer type to one of
 * seven container view holders and spreading out their setup. Binding only enqueues a holder with
 * its data; an interval subscribed in init, and disposed with the shared bag, initializes one
 * queued holder per tick on the UI scheduler. Rows of the four list types share one recycled view
 * pool for their nested RecyclerViews. On detach, the nested lists of the attached rows are torn
 * down before the base class runs, and then the pool and data list are cleared.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.di.SchedulerProvider
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.DailyClassesContainerViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.GearUpContainerViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.GenericListSCHViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.MindfulnessContainerViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.PlaylistsContainerViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SeriesCategoriesContainerViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.TakeSurveyViewHolder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The lambda passed to the base class returns true only when the new item's forceUpdate is false;
 * onBindViewHolder clears that flag, so an item yields true only after it has been bound once,
 * unless forceUpdate is set again.
 */
class SIHAdapter(
    context: Context,
    clickHandler: MindfulnessAdapter.HandleItemClick,
    bag: CompositeDisposable
) : BaseAdapter<SIHAdapterData>(context, bag, { _, newData -> !newData.forceUpdate }),
    KoinComponent {

    // Several types share a layout: 2 and 9 use the daily-classes container, and 3 to 6 use the
    // generic list container.
    companion object {
        const val TYPE_TAKE_SURVEY_VIEW = 1
        const val TYPE_DAILY_CLASSES_VIEW = 2
        const val TYPE_CREATED_VIEW = 3
        const val TYPE_CURATED_VIEW = 4
        const val TYPE_NEW_CLASSES_VIEW = 5
        const val TYPE_POPULAR_CLASSES_VIEW = 6
        const val TYPE_SERIES_CATEGORIES_VIEW = 7
        const val TYPE_GEAR_UP_VIEW = 8
        const val TYPE_INSTRUCTORS_VIEW = 9
        const val TYPE_PLAYLISTS_VIEW = 10
        const val TYPE_MINDFULNESS_VIEW = 11
    }

    val schedulers: SchedulerProvider by inject()
    // A cold interval: it starts ticking only when subscribed in init, counts on the computation
    // scheduler and delivers each tick on the UI scheduler, where holder init can touch views.
    val intervalX = Observable.interval(250, TimeUnit.MILLISECONDS)
        .subscribeOn(schedulers.computation())
        .observeOn(schedulers.ui())

    /*
        Instead of directly initing the view holders on bind, we put them in a blocking queue.
        On every tick of intervalX (250 ms) one queued view holder is taken and inited.
     */
    val actions = LinkedBlockingDeque<Pair<BaseViewHolder<SIHAdapterData>, SIHAdapterData>>()

    // With eight rows bound at once, the first holder inits about 250 ms later and the eighth
    // about 2000 ms later; adding the subscription to bag means disposing bag stops the ticks.
    init {
        intervalX.subscribe {
            // poll returns null on an empty deque, so each tick inits at most one holder; a holder
            // bound twice before its turn gets init twice in FIFO order, ending with the later
            // data.
            if (actions.peek() != null) {
                actions.poll()?.let {
                    it.first.init(it.second)
                }
            }
        }.add(bag)
    }

    private val mindfulnessClickHandler by lazy { clickHandler }

    // Shared only by the nested lists of the four generic list row types, and emptied in
    // onDetachedFromRecyclerView.
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHAdapterData> {
        var viewHolder: BaseViewHolder<SIHAdapterData>? = null

        when (viewType) {
            TYPE_TAKE_SURVEY_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_survey_not_taken, parent, false).let {
                    TakeSurveyViewHolder(it, bag)
                }
            }
            TYPE_DAILY_CLASSES_VIEW, TYPE_INSTRUCTORS_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_daily_classes_container, parent, false).let {
                    DailyClassesContainerViewHolder(it, bag)
                }
            }
            TYPE_CREATED_VIEW, TYPE_CURATED_VIEW, TYPE_NEW_CLASSES_VIEW, TYPE_POPULAR_CLASSES_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_sih_recycle_container, parent, false).apply {
                    // The nested list gets the adapter-wide pool, so an item view from one of
                    // these four row types can be reused by another.
                    findViewById<RecyclerView>(R.id.rv_items).apply {
                        setRecycledViewPool(viewPool)
                    }
                }.let {
                    GenericListSCHViewHolder(it, bag)
                }
            }
            TYPE_SERIES_CATEGORIES_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_series_categories_container, parent, false).let {
                    SeriesCategoriesContainerViewHolder(it, bag)
                }
            }
            TYPE_GEAR_UP_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_gearup_container, parent, false).let {
                    GearUpContainerViewHolder(it, bag)
                }
            }
            TYPE_PLAYLISTS_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_playlists_container, parent, false).let {
                    PlaylistsContainerViewHolder(it, bag)
                }
            }
            TYPE_MINDFULNESS_VIEW -> {
                viewHolder = layoutInflater.inflate(R.layout.cell_mindfulness_container, parent, false).let {
                    MindfulnessContainerViewHolder(it, mindfulnessClickHandler, bag)
                }
            }
        }

        // viewHolder stays null for any viewType outside the handled constants, and the !! then
        // throws a NullPointerException.
        addToWatcher(viewHolder!!)
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHAdapterData>, position: Int) {
        // Queued; the holder is inited later from the intervalX subscription
        actions.offer(Pair(holder, getItem(position)))
        getItem(position).forceUpdate = false
    }

    override fun getItemViewType(position: Int): Int {
        // Whatever type the data carries picks the holder in onCreateViewHolder, so it must be one
        // of the companion constants.
        return getItem(position).type
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The nested lists are cleared while the rows are still attached: the base class removes
        // every row.
        for (i in 0 until recyclerView.childCount) {
            val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            // The three branches apply the same teardown: drop the adapter, remove views through
            // the layout manager, drop the layout manager, then remove any remaining child views.
            if (vh is DailyClassesContainerViewHolder) {
                vh.recycleView.adapter = null
                vh.recycleView.layoutManager?.removeAllViews()
                vh.recycleView.layoutManager = null
                vh.recycleView.removeAllViews()
            } else if (vh is GenericListSCHViewHolder) {
                vh.recycleView.adapter = null
                vh.recycleView.layoutManager?.removeAllViews()
                vh.recycleView.layoutManager = null
                vh.recycleView.removeAllViews()
            } else if (vh is MindfulnessContainerViewHolder) {
                vh.recycleView.adapter = null
                vh.recycleView.layoutManager?.removeAllViews()
                vh.recycleView.layoutManager = null
                vh.recycleView.removeAllViews()
            }
        }
        super.onDetachedFromRecyclerView(recyclerView)

        // Runs after the base class, so the next attach starts with an empty shared pool and an
        // empty listOfData.
        viewPool.clear()
        listOfData.clear()
    }
}
