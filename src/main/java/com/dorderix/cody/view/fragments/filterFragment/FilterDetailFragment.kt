/*
 * Shows the options of one filter, found by index in the shared filter list that the application's
 * ConnectingViewModel holds, and publishes the edited list through filterUpdater. onViewCreated
 * resolves the filter, sets up the toolbar and buttons, then setUpFilters picks the UI by
 * filterType: 5 hosts a styles sub-category fragment, 4 hosts a seek bar fragment, and any other
 * type lists items in a RecyclerView. Row clicks, the clear button and the seek bar edit the
 * shared FilterObject instances in place. The apply button sends an update tagged with owner, and
 * onDestroy sends another tagged with seriesFilterTag unless the filter is type 5.
 */
package com.dorderix.cody.view.fragments.filterFragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentSeriesFilterDetailXBinding
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.kotlin.SeriesFilterDetailEvent
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.newUi.SeriesFilterDetailAdapter
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesViewModel
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.training.SeekBarPopupFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class FilterDetailFragment : RequestsParentFragment() {

    private var _binding: FragmentSeriesFilterDetailXBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, which is why onSuccess reads
     * _binding instead.
     */
    private val binding get() = _binding!!
    val connectingViewModel: ConnectingViewModel by lazy {
        AloMovesApplication.instance.connectingViewModel
    }
    private val mainSeriesViewModel: MainSeriesViewModel by viewModel()
    private var classesStylesFilterFragment: StylesFilterSubCategoriesFragment? = null
    private var seekBarPopupFragment: SeekBarPopupFragment? = null

    /**
     * Copied once, on first access; later changes to selectionData are not seen here. This copy is
     * what the styles fragment receives, what the clear button empties and what every update event
     * carries.
     */
    private val stylesSelections by lazy {
        connectingViewModel.selectionData?.let {
            ArrayList(it)
        } ?: ArrayList()
    }
    /**
     * A missing argument means index 0, and an out-of-range index gives null, e.g. index 7 with
     * three filters, which makes onViewCreated leave the screen.
     */
    private val filterObject by lazy {filterObjects.getOrNull(arguments?.getInt(FILTER_OBJECT_DATA) ?: 0)}
    val owner by lazy { arguments?.getString(OWNER) ?: "" }
    private val seriesFilterTag by lazy { arguments?.getString(FILTER_SERIES_TAG) ?: "" }
    /**
     * The list is new but its FilterObject elements are the same objects, so edits to
     * selectedObjects, slugName and displayName reach every holder of those objects.
     */
    private val filterObjects: ArrayList<FilterObject<*>> by lazy {
        connectingViewModel.filterObejcts?.let {
            ArrayList(it)
        } ?: ArrayList()
    }
    /**
     * Stays null if there was no context when first read; the cast assumes the filter holds
     * Filterable items.
     */
    val adapter: SeriesFilterDetailAdapter? by lazy {
        context?.let { SeriesFilterDetailAdapter(it, bag, filterObject as FilterObject<Filterable>) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSeriesFilterDetailXBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view is not kept alive by this fragment.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("seriesFilterDetail stylesSelections $stylesSelections")
        val filterObj = filterObject
        if (filterObj == null){
            // With no filter to show, the screen is closed after 500 ms, and only if the context
            // is still a ParentActivity by then.
            Handler(Looper.getMainLooper()).postDelayed(
                {(context as? ParentActivity)?.onBackPressed()}, 500L
            )
        } else {
            binding.apply {
                //Assembly main interface components
                toolbar.titleTextView.text = filterObj.filterName
                fragSeriesFilterDetailRv.layoutManager = LinearLayoutManager(context)
                // Clear starts enabled only when something is already selected.
                toolbar.clearButton.isEnabled = filterObj.selectedObjects.size > 0
                toolbar.clearButton.setText(R.string.clear)
            }
            setClickListeners()
            setUpFilters(filterObj)
        }
    }


    private fun setUpFilters(filterObject: FilterObject<*>) {
        when (filterObject.filterType) {
            // Styles: shown in a sub-categories child fragment
            5 -> {
                binding.applyFilterButton.visibility = View.GONE
                binding.fragSeriesFilterDetailRv.adapter = null
                // Added to the activity's manager, where ContentActivity.onBackPressed and the
                // clear button below look it up.
                val tx = (context as ParentActivity).supportFragmentManager.beginTransaction()
                // The index is found with indexOf on the copied list, so it matches the position
                // this fragment was opened with.
                val fragment = StylesFilterSubCategoriesFragment.newInstance(
                    owner, seriesFilterTag, filterObjects.indexOf(filterObject), filterObjects,
                    stylesSelections
                )
                classesStylesFilterFragment = fragment
                fragment?.let {
                    // If newInstance returns null, the transaction is still committed, but it adds
                    // nothing.
                    tx.add(R.id.filterFrameLayout, it, "classesStylesFilterFragment")
                }
                // commitAllowingStateLoss lets the commit run even after the activity state was
                // saved.
                tx.commitAllowingStateLoss()
            }
            // Range: shown in a seek bar child fragment
            4 -> {
                binding.applyFilterButton.visibility = View.VISIBLE
                binding.fragSeriesFilterDetailRv.adapter = null
                // The child manager ties the seek bar fragment to this fragment's lifecycle,
                // unlike the styles fragment above.
                val tx = childFragmentManager.beginTransaction()
                val fragment = SeekBarPopupFragment.newInstance(
                    owner, filterObject
                )
                seekBarPopupFragment = fragment
                fragment?.let {
                    tx.add(R.id.filterFrameLayout, it)
                }
                tx.commitAllowingStateLoss()
            }
            else -> {
                binding.fragSeriesFilterDetailRv.adapter = adapter
                // Coaches filter without data yet: load it first
                if (filterObject.filterType == 0
                    && filterObject.allFilterData.isEmpty()
                ) {
                    mainSeriesViewModel.loadCoaches()
                    binding.fragSeriesFilterDetailSwp.isRefreshing = true
                    binding.applyFilterButton.visibility = View.GONE
                    binding.noDataButton.visibility = View.VISIBLE
                    binding.fragSeriesFilterDetailSwp.isEnabled = true
                    binding.fragSeriesFilterDetailSwp.setOnRefreshListener {
                        mainSeriesViewModel.loadCoaches()
                        binding.fragSeriesFilterDetailSwp.isRefreshing = true
                    }
                    mainSeriesViewModel.coaches.observe(viewLifecycleOwner) {
                        adapter?.updateDataSet(it, true)
                    }
                }
                else {
                    // With data already present, pull to refresh is turned off and the filter's
                    // own data is listed.
                    binding.fragSeriesFilterDetailSwp.isEnabled = false
                    binding.applyFilterButton.visibility = View.VISIBLE
                    binding.noDataButton.visibility = View.GONE
                    adapter?.updateDataSet(filterObject.allFilterData as List<Filterable>)
                }
                setUpClickSubscriber()
            }
        }
    }

    private fun setUpClickSubscriber() {
        // Only SeriesFilterDetailEvent is acted on. Adding goes through a HashSet cast, so a
        // duplicate item changes nothing, and the clear button is then enabled or disabled to
        // match the new selection count.
        adapter?.clicks?.subscribe({
            // Fetch our objects
            when (val data = it.data) {
                is SeriesFilterDetailEvent -> {
                    // Check if we should add, or remove from filter. Do the job.
                    if (data.addToFilter)
                        (filterObject?.selectedObjects as HashSet<Filterable>).add(data.item)
                    else
                        filterObject?.selectedObjects?.remove(data.item)

                    binding.toolbar.clearButton.isEnabled = (filterObject
                        ?.selectedObjects?.size ?: 0) > 0
                }
            }
        }, { Timber.e(it, "adapter clicks") })?.add(bag)
    }

    private fun setClickListeners() {
        // Clear our selected objects, notify our adapter.
        binding.toolbar.clearButton.setOnClickListener {
            binding.toolbar.clearButton.setEnabled(false);
            // Each type clears in its own place: type 5 empties the styles copy, type 4 blanks the
            // range values, and other types empty selectedObjects.
            when (filterObject?.filterType) {
                5 -> {
                    stylesSelections.clear()
                    classesStylesFilterFragment?.let {
                        (context as ParentActivity).supportFragmentManager
                            .beginTransaction()
                            .apply {
                                // Detaching and reattaching rebuilds the styles fragment's view so
                                // it shows the emptied selections.
                                detach(it)
                                attach(it)
                                commit()
                            }
                    }
                }
                4 -> {
                    filterObject?.slugName = ""
                    filterObject?.displayName = ""
                    seekBarPopupFragment?.let {
                        childFragmentManager.beginTransaction()
                            .apply {
                                // Detach and attach are separate commits, so the seek bar
                                // fragment's view is torn down and then rebuilt with the blanked
                                // range.
                                detach(it)
                                commit()
                            }
                        childFragmentManager.beginTransaction()
                            .apply {
                                attach(it)
                                commit()
                            }
                    }
                }
                else -> {
                    filterObject?.selectedObjects?.clear()
                    // Redraws every row so none still shows as selected.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        binding.applyFilterButton.setOnClickListener {
            // The update is sent before the two back presses.
            sendUpdate()
            val activity = context as ParentActivity
            activity.onBackPressed()
            activity.onBackPressed()
        }
        binding.toolbar.backImageButton.setOnClickListener{
            (context as ParentActivity).onBackPressed()
        }
    }

    private fun sendUpdate() {
        // Carries owner as its tag, with the whole filter list and the styles selections.
        connectingViewModel.filterUpdater.onNext(
            ConnectingViewModel.FilterUpdateEvent(owner, filterObjects, stylesSelections)
        )
    }

    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        // The response can arrive after the view is gone, so the null binding is skipped.
        _binding?.let {
            it.fragSeriesFilterDetailSwp.isRefreshing = false
            it.fragSeriesFilterDetailSwp.isEnabled = false
            it.noDataButton.visibility = View.GONE
        }
        return super.onSuccess(data, id)
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        // Reading binding only while visible avoids the throwing getter once the view is
        // destroyed.
        if (isVisible) {
            binding.fragSeriesFilterDetailSwp.isRefreshing = false
        }
    }

    companion object {
        private const val FILTER_OBJECT_DATA = "filter_object"
        private const val OWNER = "owner"
        private const val FILTER_SERIES_TAG = "FILTER_SERIES_TAG"

        //Note: filterObjectIndex should be an index from filterObjects connected to connectingView model
        @JvmStatic
        fun newInstance(owner: String, seriesFilterTag: String, filterObjectIndex: Int) =
            FilterDetailFragment().apply {
                // Only the index is stored, so the fragment depends on ConnectingViewModel still
                // holding the same list when it reads the arguments.
                arguments = Bundle().apply {
                    putInt(FILTER_OBJECT_DATA, filterObjectIndex)
                    putString(OWNER, owner)
                    putString(FILTER_SERIES_TAG, seriesFilterTag)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Type 5 filters send no event here; for all other types this runs on every destroy, so
        // after apply a second event follows, tagged with seriesFilterTag instead of owner.
        if (filterObject?.filterType != 5){
            connectingViewModel.filterUpdater.onNext(
                ConnectingViewModel.FilterUpdateEvent(seriesFilterTag, filterObjects, stylesSelections)
            )
        }
    }
}
