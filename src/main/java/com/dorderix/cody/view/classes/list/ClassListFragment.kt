/*
 * Shows a paged, sortable list of classes that can switch between a grid and single-column rows,
 * backed by ClassListViewModel. onCreateView reads the content type and optional coach slug from
 * the arguments and registers observers; onViewCreated then attaches the adapter and wires the
 * buttons and scroll listener. The view model's classList, totalCount and currentSortIndex drive
 * the adapter, results text and sort label. Picking a sort in the popup comes back through
 * selectItem, scrolling near the end asks for the next page, and tapping a tile opens
 * PlanEntryFragment through the hosting FragmentHelper.
 */
package com.dorderix.cody.view.classes.list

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
import com.dorderix.cody.model.util.ClassSortingCriteria
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.fragments.planEntry.PlanEntryFragment
import com.dorderix.cody.view.fragments.training.PopupListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ClassListFragment : Fragment(), ClassTileListener, PopupListFragment.HandlePopUpSelection {

    /**
     * Set in onCreateView; the binding getter below throws a NullPointerException if it is read
     * while this is null.
     */
    private var _binding: ListSortFilterBinding? = null
    private val viewModel: ClassListViewModel by viewModel()
    private lateinit var adapter: ClassListAdapter
    /**
     * Used whenever the view model's sort index has no value yet.
     */
    private val defaultSortIndex: Int = ClassSortingCriteria.DATE.value
    private var contentType = ClassContentType.CLASS_TAB

    /**
     * Computed once, on first use. If no context is attached at that moment, the empty fallback is
     * cached and kept.
     */
    private val sortClassCriteria: ArrayList<String> by lazy {
        arrayListOf(
            *context?.resources?.getStringArray(R.array.class_finder_sorting_criteria)
                ?: arrayOf<String>()
        )
    }

    private val binding: ListSortFilterBinding
        get() {
            return _binding!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ListSortFilterBinding.inflate(inflater)
        Timber.d("OnCreateView ---------------")
        // The argument must hold the exact name of a ClassContentType constant, because valueOf
        // throws for any other string.
        contentType = ClassContentType.valueOf(arguments?.getString(CONTENT_TYPE) ?: "")
        viewModel.setContentType(contentType)
        addObservers()
        // setCoachSlug also starts the first-page request, so the initial load only begins here
        // when a slug was passed.
        arguments?.getString(COACH_SLUG)?.let {
            viewModel.setCoachSlug(it)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created after the observers are registered; the classList observer reads the adapter
        // from the RecyclerView, and LiveData only delivers once the view lifecycle is started.
        adapter = ClassListAdapter(this).apply { setHasStableIds(true) }
        binding.listView.adapter = adapter
        binding.listView.apply { setHasFixedSize(true) }
        addScrollListeners()
        // The list always starts in grid mode.
        updateListType(true)
        updateSortButtonText()
        if (contentType == ClassContentType.COACH) {
            binding.listFilter.visibility = View.GONE
        }
        addOnClickListeners()
    }

    /**
     * This expects the list's layout manager to be a GridLayoutManager. Grid mode takes its span
     * count from a resource, and row mode uses one span.
     */
    private fun updateListType(showGrid: Boolean) {
        (binding.listView.layoutManager as GridLayoutManager).spanCount =
            if (showGrid) binding.listView.context.resources.getInteger(R.integer.class_grid_span_count) else 1
        adapter.updateListType(if (showGrid) ListType.GRID else ListType.ROW)
        binding.gridButton.isSelected = showGrid
        binding.listButton.isSelected = !showGrid
    }

    private fun updateSortButtonText(index: Int? = null) {
        val context = context ?: return
        // The index is chosen in order: the explicit argument, then the view model's value, then
        // the default. For example, the observer passing 3 shows the label sortClassCriteria[3].
        val sortText = sortClassCriteria[index ?: viewModel.currentSortIndex.value ?: defaultSortIndex]
        binding.sortByButton.text = context.getString(R.string.sort_by_order, sortText)
    }

    private fun addObservers() {
        // Both branches hand the list to the adapter; only the empty-state view's visibility
        // differs.
        viewModel.classList.observe(viewLifecycleOwner) { classList ->
            if (classList.isNotEmpty()) {
                val adapter = binding.listView.adapter as ClassListAdapter
                adapter.updateClasses(classList)
                binding.emptySearchContent.root.visibility = View.GONE
            } else {
                (binding.listView.adapter as ClassListAdapter).updateClasses(classList)
                binding.emptySearchContent.root.visibility = View.VISIBLE
            }
        }
        viewModel.totalCount.observe(viewLifecycleOwner) { totalCount ->
            binding.resultsText.text = binding.resultsText.context.getString(R.string.showing_classes, totalCount)
        }
        viewModel.currentSortIndex.observe(viewLifecycleOwner) { sortIndex ->
            updateSortButtonText(sortIndex)
        }
    }

    private fun addOnClickListeners() {
        // The popup receives the current index so it can mark the active choice; the user's pick
        // returns through selectItem.
        binding.sortByButton.setOnClickListener { v ->
            (context as FragmentHelper).addPopUpFragment(
                PopupListFragment.newInstance(
                    sortClassCriteria, viewModel.currentSortIndex.value ?: defaultSortIndex,
                    this, v.context.getString(R.string.sort), false
                ),
                true, "PopupListFragment"
            )
        }

        binding.gridButton.setOnClickListener { v ->
            v.isSelected = true
            binding.listButton.isSelected = false
            updateListType(true)
        }

        binding.listButton.setOnClickListener { v ->
            v.isSelected = false
            binding.gridButton.isSelected = false
            updateListType(false)
        }
    }

    private fun addScrollListeners() {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.listView.layoutManager
                val visibleItemCount = layoutManager?.itemCount ?: 0
                // GridLayoutManager extends LinearLayoutManager, so this cast also holds in grid
                // mode. The first count is the total item count. With 20 items and the last
                // visible at position 16, 20 − 16 = 4, which is below 5, so the next page is
                // requested.
                val lastVisibleItem = (layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
                // Load the next page when fewer than 5 items remain below the last visible one
                if (visibleItemCount - lastVisibleItem < 5) {
                    viewModel.loadMoreClasses()
                }
            }
        })
    }

    override fun onTileSelected(classId: Int) {
        val planEntryFragment = PlanEntryFragment.newInstance(classId, false, null)
        (activity as FragmentHelper).addFragment(
            planEntryFragment, true, "PlanEntryFragment"
        )
    }

    override fun selectItem(position: Int, selectedObject: Any?) {
        // The popup position is used directly as the sort index, so the string array's order must
        // match the ClassSortingCriteria values.
        viewModel.updateSort(position)
    }

    override fun unselectItem(position: Int, selectedObject: Any?) {
        //no-op
    }

    override fun popupClosed() {

    }

    companion object {
        /**
         * Argument keys read in onCreateView.
         */
        const val COACH_SLUG = "coachSlug"
        const val CONTENT_TYPE = "contentType"
    }
}
