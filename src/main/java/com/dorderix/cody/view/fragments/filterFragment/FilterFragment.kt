/*
 * Shows a list of filter objects, lets the user open one in FilterDetailFragment, and lets them
 * clear or apply all selections. newInstance must run first: it writes the lists into a
 * ConnectingViewModel obtained from Koin and stores the owner fragment's toString in the
 * arguments. The fragment then works on copies of filterObejcts and selectionData read from the
 * application's connectingViewModel. Applying publishes them on filterUpdater tagged with the
 * owner, while events tagged with this fragment's toString replace the copies. Subscriptions are
 * added to bag.
 */
package com.dorderix.cody.view.fragments.filterFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentFilterBinding
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.newUi.SeriesFilterAdapter
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class FilterFragment : RequestsParentFragment() {

    companion object {
        /**
         * Fragment toString values act as routing keys on filterUpdater, and keeping the owner key
         * in the arguments Bundle keeps it across fragment recreation.
         */
        @JvmStatic
        fun newInstance(fragment: Fragment, objects: ArrayList<FilterObject<*>>, selections: ArrayList<HashSet<PlanCategory>>): FilterFragment {

            val model = KoinJavaComponent.get<ConnectingViewModel>(ConnectingViewModel::class.java)

            model.apply {
                filterObejcts = objects
                selectionData = selections
            }

            return FilterFragment().apply {
                arguments = Bundle().apply {
                    putString("owner", fragment.toString())
                }
            }
        }
    }

    private var _binding: FragmentFilterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * If context is null on first access, lazy caches null and the adapter stays null for this
     * fragment's life.
     */
    val adapter: SeriesFilterAdapter? by lazy {
        this.context?.let { SeriesFilterAdapter(it, this.bag) }
    }

    var filterString = listOf<String>()

    /**
     * This is a shallow copy, so clearing the list itself leaves the view model's list alone, but
     * edits to the FilterObject elements are shared with it.
     */
    private val filterObjects: ArrayList<FilterObject<*>> by lazy {
        ArrayList(this.connectingViewModel.filterObejcts.orEmpty())
    }

    val connectingViewModel by lazy {
        AloMovesApplication.instance.connectingViewModel
    }

    /**
     * The outer list is copied, but the HashSets inside are shared, so clearing them empties the
     * sets the view model holds too.
     */
    private val stylesSelections: ArrayList<HashSet<PlanCategory>> by lazy {
        ArrayList(this.connectingViewModel.selectionData.orEmpty())
    }

    /**
     * Empty when no owner argument was set.
     */
    val parent: String by lazy { this.arguments?.getString("owner") ?: "" }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentFilterBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bag.clear()

        binding.apply {
            toolbar.titleTextView.setText(R.string.filter)

            fragSeriesFilterRv.layoutManager = LinearLayoutManager(context)

            fragSeriesFilterRv.adapter = adapter

            filterString = filterObjects.map { it.string }

            adapter?.updateDataSet(filterObjects)

            // throttleFirst lets the first click through and drops any others within 1.5 seconds,
            // so a double tap opens only one detail screen. The detail screen receives the owner
            // key, this fragment's key for replies, and the tapped object's index.
            adapter?.clicks
                ?.throttleFirst(1500, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ clickEvent ->
                    (context as FragmentHelper).openViewWithAnimation(
                        FilterDetailFragment.newInstance(
                            parent,
                            this@FilterFragment.toString(),
                            filterObjects.indexOf(clickEvent.data)
                        ),
                        true
                    )

                }, {}).also { dis -> dis?.add(bag) }

            toolbar.clearButton.isEnabled = isClearButtonActive()
            toolbar.clearButton.setOnClickListener {
                for (i in 0 until filterObjects.size) {
                    // Objects of type 4 hold one text value in displayName and slugName, which are
                    // reset to empty; all other types are reset by emptying selectedObjects.
                    if (filterObjects[i].filterType == 4) {
                        (filterObjects[i] as FilterObject<String>).displayName = ""
                        (filterObjects[i] as FilterObject<String>).slugName = ""
                    } else {
                        (filterObjects[i] as FilterObject<Any>).selectedObjects.clear()
                    }
                }
                stylesSelections.forEach {
                    it.clear()
                }

                adapter?.updateDataSet(filterObjects)

                // Everything was just reset, so there is nothing left to clear.
                toolbar.clearButton.isEnabled = false
            }

            applyFilterButton.setOnClickListener {
                // The event is tagged with the owner key, so only the fragment that opened this
                // screen acts on it.
                connectingViewModel.filterUpdater.onNext(
                    ConnectingViewModel.FilterUpdateEvent(
                        parent,
                        filterObjects,
                        stylesSelections
                    )
                )

                (context as ParentActivity).onBackPressed()
            }

            // Handles only events addressed to this fragment, replacing both lists in place and
            // recomputing the clear button state.
            connectingViewModel.filterUpdater
                .filter {
                    it.owner == this@FilterFragment.toString()
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                    filterObjects.clear()
                    filterObjects.addAll(it.filterObject)

                    stylesSelections.clear()
                    stylesSelections.addAll(it.selection)
                    adapter?.updateDataSet(filterObjects)
                    toolbar.clearButton.isEnabled = isClearButtonActive()
                }, {
                    Timber.e(it, "filterUpdate")
                }).also { dis ->
                    dis.add(bag)
                }

            toolbar.backImageButton.setOnClickListener {
                (context as ParentActivity).onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Leaves right away when there is nothing to filter, for example when newInstance was
        // given an empty list.
        if (filterObjects.isEmpty()) {
            (context as ParentActivity).onBackPressed()
        }
    }

    /**
     * Gives true when any object has a value: type 4 needs a non-null, non-empty displayName, and
     * other types need at least one selected object. An empty list gives false.
     */
    private fun isClearButtonActive(): Boolean {
        return filterObjects.any {
            if (it.filterType == 4) {
                ((it.displayName != null) && it.displayName != "")
            } else {
                it.selectedObjects.isNotEmpty()
            }
        }
    }
}
