/*
 * Shows the user's plan series in a list and opens a plan when one is clicked. Once the view
 * exists, it gives the binding's views to the base-class fields and observes the view model's
 * series shared with the activity. It then asks that view model to load series from the server and
 * builds the adapter. Each series list that arrives is sorted by `abstractSort` with `sortText`,
 * then passed to the adapter. The click subscription is added to `bag`.
 */
package com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.dorderix.cody.databinding.FragmentSeriesBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.dorderix.cody.view.adapters.training.newUi.MySeriesAdapter
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeViewModel
import com.dorderix.cody.view.fragments.parentFrags.BaseGridRowFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class MySeriesFragment : BaseGridRowFragment<Plan>() {

    private var _binding: FragmentSeriesBinding? = null
    /**
     * Throws if used before `onCreateView` or after `onDestroyView` sets `_binding` back to null.
     */
    private val binding get() = _binding!!
    /**
     * The view model is scoped to the hosting activity, so it outlives this fragment's view.
     */
    private val myPlansViewModel: MyPracticeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSeriesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These base-class fields must be set before the layout manager and adapter are attached
        // below.
        gridImageButton = binding.gridImageButton
        rowsImageButton = binding.rowsImageButton
        fragSeriesRecycle = binding.fragSeriesRecycle

        addObservers()
        myPlansViewModel.loadUserSeriesFromServer()
        val thisContext = context
        // With a null context no adapter is built, and every later `adapter?.` call does nothing.
        thisContext?.let { context ->
            adapter = MySeriesAdapter(context, bag, BaseGridRowAdapter.TYPE_COLUMN)
        }
        fragSeriesRecycle?.layoutManager = layoutManager
        // `throttleFirst` lets through only the first click in each 1500 ms window, so a double
        // tap opens one plan.
        adapter?.clicks
            ?.throttleFirst(1500, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event ->
                thisContext?.let { context ->
                    when (event.clickType) {
                        ClickTypes.CLICK_PLAN_DETAIL -> {
                            val plan = event.data as? Plan
                            // Event data that is missing or not a `Plan` gives plan id 0.
                            val planId = plan?.planId ?: 0
                            // When `getContentActivity()` returns null, `goToPlanView` gets an
                            // extra `true` argument.
                            if (ContentActivity.getContentActivity() == null)
                                Router.instance.goToPlanView(context, planId, true)
                            else
                                Router.instance.goToPlanView(context, planId)
                        }
                    }
                }
            }, {})?.let { add(it, bag) }

    }

    private fun addObservers() {
        myPlansViewModel.userSeries.observe(viewLifecycleOwner) { series ->
            updateSeries(series)
        }
    }

    private fun updateSeries(series: List<Plan>) {
        // An empty list still reaches the adapter, so old rows are replaced while the placeholder
        // shows.
        val isEmpty = series.isEmpty()
        showOrHideEmptyPlansPlaceHolder(isEmpty)
        // `toMutableList` hands the sort a copy, so the observed list is left unchanged.
        val list = abstractSort(sortText, series.toMutableList())
        adapter?.updateDataSet(list)
    }

    override fun onDestroyView() {
        // Clearing `_binding` stops the fragment from holding views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }
}
