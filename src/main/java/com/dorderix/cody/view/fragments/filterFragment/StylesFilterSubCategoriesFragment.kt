/*
 * Shows a two-pane picker for one category filter: the left list holds top-level categories, and
 * the right list shows the subcategories of the one picked. Taps on the right toggle entries in a
 * selection set kept per top-level category. Filter definitions and selection sets are read from
 * the shared ConnectingViewModel into new outer ArrayLists, while the HashSets inside stay the
 * same objects. Apply merges every set into the filter object and sends a FilterUpdateEvent keyed
 * by owner; leaving by back sends one keyed by the series tag instead. The clear button belongs to
 * the host layout and is enabled whenever any set is non-empty.
 */
package com.dorderix.cody.view.fragments.filterFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentStylesFilterSubCategoriesBinding
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.newUi.ClassesStylesMainAdapter
import com.dorderix.cody.view.adapters.training.newUi.ClassesSubCategoriesChildren
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmStatic
import timber.log.Timber

class StylesFilterSubCategoriesFragment : RequestsParentFragment() {
    /**
     * Both adapters are created on first access and stay null if the fragment has no context at
     * that moment.
     */
    private val mainAdapter: ClassesStylesMainAdapter? by lazy { context?.let { ClassesStylesMainAdapter(it, bag) } }
    private val childrenAdapter: ClassesSubCategoriesChildren? by lazy { context?.let { ClassesSubCategoriesChildren(it, bag) } }

    private var _binding: FragmentStylesFilterSubCategoriesBinding? = null
    private val binding
        get() = _binding!!
    /**
     * The index comes from arguments and defaults to 0. The result is null when the list is
     * missing or the index is out of range, and the cast to PlanCategory is unchecked.
     */
    private val filterObject: FilterObject<PlanCategory>? by lazy {
        filterObjects?.getOrNull(arguments?.getInt(FILTER_OBJECT_DATA) ?: 0) as? FilterObject<PlanCategory>
    }
    private lateinit var clearButton: Button

    private val connectingViewModel: ConnectingViewModel by lazy { AloMovesApplication.instance.connectingViewModel }
    /**
     * Identifies the receiver of the apply event; it is an empty string when the argument is
     * absent.
     */
    val owner: String by lazy {
        arguments?.getString(OWNER) ?: ""
    }

    private val seriesFilterTag: String by lazy {
        arguments?.getString(FILTER_SERIES_TAG) ?: ""
    }
    private val filterObjects: ArrayList<FilterObject<*>>? by lazy {
        connectingViewModel.filterObejcts?.let { ArrayList(it) }
    }

    /**
     * Holds one set per top-level category, indexed by the main adapter's selectedPosition.
     */
    private val selectedItems: ArrayList<HashSet<PlanCategory>>? by lazy {
        connectingViewModel.selectionData?.let { ArrayList(it) }
    }
    private var filterString = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStylesFilterSubCategoriesBinding.inflate(inflater)
        // The clear button is looked up in the container's parent, so this fragment needs a
        // container whose parent view holds R.id.clearButton.
        clearButton = (container?.parent as View).findViewById(R.id.clearButton)!!

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If any shared data is missing, the screen closes before any list is set up.
        if (filterObject == null || selectedItems == null || filterObjects == null) {
            (context as ParentActivity).onBackPressed()
            return
        }

        // Keeps the filter's string from before editing so that apply can tell whether anything
        // changed.
        filterString = filterObject?.string ?: ""
        binding.fragClassesStylesCategoryRvMain.layoutManager =
            LinearLayoutManager(context)
        binding.fragClassesStylesCategoryRvMain.adapter = mainAdapter
        binding.fragClassesStylesCategoryRvChildren.layoutManager =
            LinearLayoutManager(context)
        binding.fragClassesStylesCategoryRvChildren.adapter = childrenAdapter

        // A tap on the left list moves the highlighted category and rebuilds the right list for
        // it.
        mainAdapter?.clicks
                ?.subscribe({
                    val data = it.data as ClassesStylesMainAdapter.StyleMainData
                    mainAdapter?.updateSelectedPosition(data.position)
                    updateSubCategory()
                }, {
                    Timber.e(it, "mainAdapter clicks")
                })?.let { d -> d.add(bag) }

        childrenAdapter?.clicks
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    val data = it.data as ClassesSubCategoriesChildren.SubCategoriesChildren
                    // Falls back to the first category's set when there is no main adapter.
                    val selectedArrayList = selectedItems!![mainAdapter?.selectedPosition ?: 0]
                    if (data.data.id == -1) { // selecting the -1 entry drops every other selection
                        // add returns false for an entry already in the set, so a second tap
                        // removes it.
                        if (!selectedArrayList.add(data.data))
                            selectedArrayList.remove(data.data)
                        else {
                            // Adding the -1 entry removes every other entry in this category's
                            // set. The whole list is then refreshed because other rows lose their
                            // check.
                            selectedArrayList.removeAll { it.id != -1 }
                        }
                        childrenAdapter?.notifyDataSetChanged()
                    } else {
                        // Other entries toggle on their own and leave the -1 entry in place. For
                        // example, tapping id 5 turns {-1} into {-1, 5}.
                        if (!selectedArrayList.add(data.data))
                            selectedArrayList.remove(data.data)
                    }
                    // An empty current set leaves the button enabled if any other category still
                    // has selections.
                    clearButton.post {
                        if (selectedArrayList.isEmpty()) {
                            clearButton.isEnabled = isClearActive()
                        } else {
                            clearButton.isEnabled = true
                        }
                    }
                }, {
                    Timber.e(it, "childrenAdapter clicks")
                })?.let { d -> d.add(bag) }
        // Each row carries its index so that a click can report which category was chosen.
        mainAdapter?.updateDataSet(
                filterObject!!.allFilterData.mapIndexed { index, cat ->
                    ClassesStylesMainAdapter.StyleMainData(
                            index,
                            cat,
                            mainAdapter?.selectedPosition == index
                    )
                })
        updateSubCategory()

        clearButton.isEnabled = isClearActive()

        setClickListeners(filterObject!!, filterObjects!!, selectedItems!!)
    }

    private fun setClickListeners(filterObject: FilterObject<PlanCategory>,
                                  filterObjects: ArrayList<FilterObject<*>>,
                                  selectedItems: ArrayList<HashSet<PlanCategory>>) {


        binding.applyButton.setOnClickListener {
            updateFilterObject()
            // The event is sent only when the string after merging differs from the snapshot taken
            // in onViewCreated.
            if (filterString != filterObject.string) {
                connectingViewModel.filterUpdater.onNext(ConnectingViewModel.FilterUpdateEvent(owner, filterObjects, selectedItems))
            }
            // Marks the exit as an apply so that handleOnBackPressed does not send a second event.
            applying = true
            (context as ParentActivity).onBackPressed()
            (context as ParentActivity).onBackPressed()
            (context as ParentActivity).onBackPressed()
        }

        clearButton.setOnClickListener {
            // Clears every category's set, not just the one shown; these sets are the same objects
            // held in the view model's list.
            selectedItems.forEach { it.clear() }
            updateSubCategory()
            clearButton.isEnabled = false
        }
    }

    private fun isClearActive(): Boolean {
        // Returns false when the list is null or every set is empty.
        return selectedItems?.any { it.isNotEmpty() } == true
    }

    /**
     * Rebuilds the right list from the selected category's subcategories and checks those found in
     * its set. The list is empty when the position is out of range or there are no subcategories.
     */
    private fun updateSubCategory() {
        val selectionArray = selectedItems?.let {
            it.getOrNull(mainAdapter?.selectedPosition ?: 0) ?: hashSetOf()
        } ?: hashSetOf()
        if (childrenAdapter != null && filterObject != null && selectedItems != null) {
            childrenAdapter!!.updateDataSet(
                    filterObject!!.allFilterData.getOrNull(mainAdapter?.selectedPosition
                            ?: 0)
                            ?.subCategories?.mapIndexed { index, cat ->
                                ClassesSubCategoriesChildren.SubCategoriesChildren(
                                        index, cat,
                                        selectionArray.contains(cat)
                                )
                            } ?: listOf())
        }
    }

    /**
     * Replaces selectedObjects with the union of all category sets.
     */
    private fun updateFilterObject() {
        filterObject?.selectedObjects?.clear()
        selectedItems?.forEach { s -> filterObject?.selectedObjects?.addAll(s) }
    }

    private var applying = false

    companion object {
        @JvmStatic
        fun newInstance(owner: String, seriesFilterTag: String, filterObjectIndex: Int, objects: ArrayList<FilterObject<*>>, selections: ArrayList<HashSet<PlanCategory>>): StylesFilterSubCategoriesFragment {
            // The filter index and owner stored here are the arguments read back by the lazy
            // properties above.
            return StylesFilterSubCategoriesFragment().apply {
                arguments = Bundle().apply {
                    putString(FILTER_DATA, objects.toGsonString())
                    putInt(FILTER_OBJECT_DATA, filterObjectIndex)
                    putString(OWNER, owner)
                    putString(FILTER_SERIES_TAG, seriesFilterTag)
                    putString(SELECTIONS, selections.toGsonString())
                }
            }
        }

        private const val FILTER_DATA = "filters"
        private const val OWNER = "owner"
        private const val SELECTIONS = "selections"
        private const val FILTER_OBJECT_DATA = "filter_object"
        private const val FILTER_SERIES_TAG = "FILTER_SERIES_TAG"
    }

    /**
     * Unless apply already ran, merges the selections and sends them keyed by seriesFilterTag
     * rather than owner.
     */
    fun handleOnBackPressed() {
        if (filterObjects != null && selectedItems != null && !applying) {
            updateFilterObject()
            connectingViewModel.filterUpdater.onNext(ConnectingViewModel.FilterUpdateEvent(seriesFilterTag, filterObjects!!, selectedItems!!))
        }
    }

}
