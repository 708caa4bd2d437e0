/*
 * Shows the user's favourite plan entries in a list and opens the tapped entry. Data comes from
 * two subscriptions, the shared view model's userPlanEntries stream and a one-off
 * loadUserFavouratePlanEntries call. Both feed an observer with request id 21, so every result
 * ends in onSuccess, where it is sorted by sortText and pushed into the adapter. The binding
 * exists only between onCreateView and onDestroyView, and the adapter and its click handling exist
 * only when a context is present at onViewCreated.
 */
package com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorderix.cody.databinding.FragmentClasses3Binding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.dorderix.cody.view.adapters.training.newUi.MyClassesAdapter
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeViewModel
import com.dorderix.cody.view.fragments.parentFrags.BaseGridRowFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class MyClassesFragment : BaseGridRowFragment<FavoritePlanEntry>() {
    private val myPlansViewModel: MyPracticeViewModel by sharedViewModel()

    private var _binding: FragmentClasses3Binding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentClasses3Binding.inflate(inflater)
        return binding.root
    }


    override fun onDestroyView() {
        // Nulling before super drops this fragment's reference to the inflated views once the view
        // is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = context

        // 21 is the request id of the user's favourite plan entries
        myPlansViewModel.userPlanEntries
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getObserverFollowable(21, ctx))

        // The one-off load uses the same id as the stream, so both paths are handled by the same
        // id 21 branch of onSuccess.
        myPlansViewModel.loadUserFavouratePlanEntries()
            .subscribe(getObserverFollowable(21, ctx))

        // These base-class fields point at this layout's views; the recycler used is the one with
        // id fragMyPlayListRecycle.
        this.gridImageButton = binding.gridImageButton
        this.rowsImageButton = binding.rowsImageButton
        this.fragSeriesRecycle = binding.fragMyPlayListRecycle

        // With a null context no adapter is made, so the safe calls below skip the click
        // subscription and onSuccess updates nothing.
        if (ctx != null) {
            adapter =
                MyClassesAdapter(
                    ctx,
                    bag,
                    BaseGridRowAdapter.TYPE_COLUMN
                )
        }

        fragSeriesRecycle?.layoutManager = layoutManager
        // throttleFirst passes the first click and drops any others in the next 1500 ms, so a
        // quick double tap opens one entry, not two.
        adapter?.clicks
            ?.throttleFirst(1500, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { clickEvent ->
                    if (ctx != null) {
                        when (clickEvent.clickType) {
                            ClickTypes.CLICK_GO_TO_PLAN_ENTRY -> {
                                // With a safe cast, data of another type becomes null, and
                                // goToPlanEntry then gets entry id 0 and a null entry.
                                val data = clickEvent.data as? FavoritePlanEntry
                                Router.instance.goToPlanEntry(
                                    ctx,
                                    data?.favoritePlanEntry?.entryId ?: 0,
                                    true,
                                    data?.favoritePlanEntry
                                )
                            }

                            else -> {
                            }
                        }
                    }
                },
                { throwable -> })
            ?.add(bag)
    }

    override fun <T : Any?> onSuccess(
        data: T,
        id: Int
    ): Boolean? {
        if (id == 21) {
            try {
                // The cast checks only that data is a List; a non-list throws ClassCastException,
                // which is logged and leaves the adapter unchanged.
                abstractSort(sortText, (data as List<FavoritePlanEntry>).toMutableList())
                    .let {
                        (adapter)?.updateDataSet(it)
                    }

            } catch (cE: ClassCastException) {
                Timber.w(cE)
            }
        }
        // The base onSuccess runs for every id, including 21 after the adapter update.
        return super.onSuccess(data, id)
    }
}
