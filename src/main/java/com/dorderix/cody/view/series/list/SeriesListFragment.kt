/*
 * Shows a paged, sortable list of series plans that can switch between a two-column grid and a
 * one-column row layout. onCreateView passes the content type and optional coach slug from the
 * arguments to SeriesListViewModel and subscribes to its LiveData. onViewCreated then sets up the
 * RecyclerView and buttons, and scrolling near the end of a long list asks the view model for
 * another page. Sort choices come back through the PopupListFragment callback, and tile taps open
 * a TrainingPlanFragment.
 */
package com.dorderix.cody.view.series.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.databinding.ListSortFilterBinding
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.classes.list.ListType
import com.dorderix.cody.view.fragments.training.PopupListFragment
import com.dorderix.cody.view.fragments.trainingHome.TrainingPlanFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class SeriesListFragment : Fragment(), SeriesTileListener,
    PopupListFragment.HandlePopUpSelection {
    companion object {
        const val PAGE_SIZE = 10
        const val MAX_PAGE_SIZE = 30
        const val CONTENT_TYPE = "contentType"
        const val COACH_SLUG = "coachSlug"
    }

    private var _binding: ListSortFilterBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout, since the backing field starts
     * as null.
     */
    private val binding get() = _binding!!
    private val viewModel: SeriesListViewModel by viewModel()
    private val defaultSortIndex = 2
    /**
     * Falls back to an empty array if the fragment has no context at first access, and lazy keeps
     * whatever that first access produced.
     */
    private val sortClassCriteria by lazy {
        context?.run {
            resources.getStringArray(R.array.coach_plans_sorting_criteria)
        } ?: arrayOf()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ListSortFilterBinding.inflate(inflater)
        val typeString = arguments?.getString(CONTENT_TYPE) ?: ""
        // valueOf throws IllegalArgumentException when the argument is missing or names no
        // constant, so callers must always pass CONTENT_TYPE.
        val contentType = SeriesContentType.valueOf(typeString)  // Convert to enum
        // Set before the coach slug, so a COACH type has already raised the view model's page size
        // when setCoachSlug starts the first load.
        viewModel.setContentType(contentType)
        // The observers use the adapter set in onViewCreated; LiveData delivers only once the view
        // lifecycle is started, which comes after that.
        addObservers()

        arguments?.getString(COACH_SLUG)?.let {
            viewModel.setCoachSlug(it)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // updateListView casts this to GridLayoutManager and only changes its span count, so the
        // manager must stay a grid.
        binding.listView.layoutManager = GridLayoutManager(context, 2)
        binding.listView.adapter = SeriesListAdapter(this).apply {
            setHasStableIds(true)
        }

        updateListView(true)
        updateSortButtonText()

        // Coach lists hide the filter row.
        if (viewModel.contentType.value == SeriesContentType.COACH) {
            binding.listFilter.visibility = View.GONE
        }

        binding.sortByButton.setOnClickListener {
            // The popup opens on the view model's current sort index, or on defaultSortIndex if
            // none is set, and reports the choice back through selectItem.
            val title = it.context.getString(R.string.sort)
            (context as FragmentHelper).addPopUpFragment(
                PopupListFragment.newInstance(
                    this.sortClassCriteria.toCollection(
                        ArrayList()
                    ),
                    viewModel.currentSortIndex.value ?: defaultSortIndex,
                    this,
                    title,
                    false
                ),
                true,
                "PopupListFragment"
            )
        }

        binding.gridButton.setOnClickListener { updateListView(true) }
        binding.listButton.setOnClickListener { updateListView(false) }
    }

    private fun updateListView(isGrid: Boolean) {
        val layoutManager = binding.listView.layoutManager as GridLayoutManager
        // Grid mode shows two columns and row mode one, and the adapter is told which item layout
        // to use.
        layoutManager.spanCount = if (isGrid) 2 else 1
        (binding.listView.adapter as SeriesListAdapter).updateListType(if (isGrid) ListType.GRID else ListType.ROW)

        binding.gridButton.isSelected = isGrid
        binding.listButton.isSelected = !isGrid
        addScrollListeners()
    }

    private fun addObservers() {
        viewModel.seriesList.observe(viewLifecycleOwner) { items ->
            val adapter = binding.listView.adapter as SeriesListAdapter
            adapter.updateItems(items)
        }

        viewModel.totalCount.observe(viewLifecycleOwner) { total ->
            binding.resultsText.text = binding.resultsText.context.getString(R.string.showing_series, total)
        }

    }

    private fun updateSortButtonText() {
        context?.let {
            val index = viewModel.currentSortIndex.value ?: defaultSortIndex
            // The view model's sort index must lie within the bounds of this resource array.
            val sortText = this.sortClassCriteria[index]
            binding.sortByButton.text = it.getString(R.string.sort_by_order, sortText)
        }
    }

    private fun addScrollListeners() {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.listView.layoutManager

                val totalItems = layoutManager?.itemCount ?: 0
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // Request the next page when a long list is scrolled near its end
                if (totalItems > MAX_PAGE_SIZE && (totalItems - lastVisibleItem) < 5) {
                    // For example, with 40 items loaded and item 36 the last visible, 40 - 36 = 4
                    // is under 5, so another page is requested. The view model ignores the call
                    // while a load is running or once every item is loaded.
                    viewModel.loadMoreSeries()
                }
            }
        })
    }



    override fun onTileSelected(planId: Int) {
        // The tile's plan id opens a TrainingPlanFragment through the hosting activity, which must
        // implement FragmentHelper.
        val fragment = TrainingPlanFragment.newInstance(planId)
        (activity as FragmentHelper).addFragment(fragment, true, "TrainingPlanFragment")
    }

    override fun selectItem(position: Int, selectedObject: Any?) {
        // Reloads from the first page in the new order, then relabels the button from the same
        // index.
        viewModel.updateSort(position)
        updateSortButtonText()
    }

    override fun popupClosed() {}

    override fun unselectItem(position: Int, selectedObject: Any?) {}
}
