/*
 * Abstract fragment base that shows a sortable list of SortingBase items in a RecyclerView and
 * switches it between a two-column grid and a single-column row layout. The recycler, adapter and
 * toggle buttons are only read here, not created. onViewCreated builds the layout manager and
 * forwards root-view touches to the list. onResume, after a 200 ms delay, attaches the adapter
 * once, wires the toggles and resubscribes to the adapter's click stream. Both toggles and adapter
 * clicks go through changeViewType, which alone changes span count and adapter type.
 */
package com.dorderix.cody.view.fragments.parentFrags

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.abstraction.SortingBase
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter.Companion.TYPE_COLUMN
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter.Companion.TYPE_ROW
import com.dorderix.cody.view.fragments.home.classesTab.MainClassesFragment
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.BaseMyPlan
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.touches
import io.reactivex.disposables.CompositeDisposable

abstract class BaseGridRowFragment<T : SortingBase> : BaseMyPlan() {

    var rowsImageButton: ImageButton? = null
    var gridImageButton: ImageButton? = null
    var layoutManager: GridLayoutManager? = null
    var adapter: BaseGridRowAdapter<T>? = null
    var fragSeriesRecycle: RecyclerView? = null

    override fun onDestroyView() {
        // The adapter and layout manager are detached from the recycler before the references are
        // dropped, and the adapter's data list is emptied.
        fragSeriesRecycle?.adapter = null
        fragSeriesRecycle?.layoutManager = null
        fragSeriesRecycle = null
        adapter?.listOfData?.clear()
        layoutManager?.removeAllViews()
        layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sort layout is set up only when the inflated view has no sortingLayout.
        if (view.findViewById<View>(R.id.sortingLayout) == null)
            setUpSortLayout(view)

        // Starts at two spans, matching the grid button that setUpViewTypes marks selected.
        this.layoutManager = GridLayoutManager(context, 2).apply {
            this.isItemPrefetchEnabled = false
        }

        // forward touches on the whole view to the list
        view.touches { true }
            .subscribe {
                // Each touch's location is translated relative to the recycler before it is passed
                // on, so touches outside the list still reach it.
                fragSeriesRecycle?.let { recycle ->
                    recycle.onTouchEvent(
                        it.updateMotionEventLocation(
                            recycle
                        )
                    )
                }
            }
            .add(bag)
    }

    private fun changeViewType(type: Int) {
        // The first fully visible position is read before the span count and adapter change.
        // Because the adapter is set again, the list rebinds under the new type, and the saved
        // position is scrolled back to 200 ms later. For example, a list showing item 6 first in
        // the grid shows item 6 first in rows.
        val oldPosition = layoutManager?.findFirstCompletelyVisibleItemPosition()
        if (type == TYPE_COLUMN) {
            layoutManager?.spanCount = 2
            adapter?.type = type
            fragSeriesRecycle?.adapter = adapter
        } else {
            layoutManager?.spanCount = 1
            adapter?.type = type
            fragSeriesRecycle?.adapter = adapter
        }
        fragSeriesRecycle?.postDelayed({
            oldPosition?.let {
                layoutManager?.scrollToPosition(it)
            }
        }, 200)
        gridImageButton?.isSelected = type == TYPE_COLUMN
        rowsImageButton?.isSelected = type == TYPE_ROW
    }

    /**
     * Each toggle changes the layout only when the adapter is not already in that type, so
     * repeated clicks on the same button do nothing.
     */
    protected open fun setUpViewTypes() {
        gridImageButton?.isSelected = true
        rowsImageButton?.clicks()
            ?.subscribe({
                            if (adapter?.type != TYPE_ROW) {
                                changeViewType(TYPE_ROW)
                            }
                        },
                        {
                            it.printStackTrace()
                        })
            ?.add(bag)
        gridImageButton?.clicks()
            ?.subscribe({
                            if (adapter?.type != TYPE_COLUMN) {
                                changeViewType(TYPE_COLUMN)
                            }
                        },
                        {
                            it.printStackTrace()
                        })
            ?.add(bag)
    }

    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        // After a successful load, the list returns to the top, except in the classes and series
        // subclasses.
        if (this !is MainClassesFragment && this !is MainSeriesFragment)
            fragSeriesRecycle?.postDelayed({
                fragSeriesRecycle?.scrollToPosition(0)
            }, 200)
        return super.onSuccess(data, id)
    }

    override fun sortData(data: ConnectingViewModel.SortEvent) {
        // The sort key comes from the event's data as a String. The sorted result replaces the
        // adapter's data set.
        val LIST = adapter?.listOfData
        LIST?.let { list ->
            val newList = abstractSort(data.data as String, list)
            adapter?.updateDataSet(newList)
        }
    }

    override fun onResume() {
        super.onResume()

        // The adapter is attached and the toggles are wired only while the recycler has no
        // adapter, so a later resume does not wire them twice. The click bag is disposed and
        // replaced first, so subscriptions from earlier resumes do not pile up.
        fragSeriesRecycle?.postDelayed({
            if (fragSeriesRecycle?.adapter == null) {
                adapter?.updateSortTitle(sortText)
                fragSeriesRecycle?.adapter = adapter
                setUpViewTypes()
            }
            disposableBag.dispose()
            disposableBag = CompositeDisposable()
            adapter?.clicks?.subscribe(
                {
                    when (it.clickType) {
                        ClickTypes.CLICK_GRID -> gridClick()
                        ClickTypes.CLICK_ROW -> rowClick()
                        ClickTypes.CLICK_SORT -> sortAction()
                    }
                },
                { it.printStackTrace() }
            )
                ?.add(disposableBag)
        }, 200)
    }

    /**
     * Same guard as the row button, for row clicks emitted by the adapter.
     */
    private val rowClick = {
        if (adapter?.type != TYPE_ROW) {
            changeViewType(TYPE_ROW)
        }
    }

    /**
     * Same guard as the grid button, for grid clicks emitted by the adapter.
     */
    private val gridClick = {
        if (adapter?.type != TYPE_COLUMN) {
            changeViewType(TYPE_COLUMN)
        }
    }
}
