/*
 * Runs a search screen with a plans tab and a users tab that share one RecyclerView, switching its
 * adapter when the selected tab changes. Text edits are debounced and passed to both adapters as
 * their query. Pressing the keyboard's search action, or a CLICK_SEARCH click from an adapter,
 * sends the text to the view model's plan or user search, depending on the selected tab, with a
 * progress bar shown through preRequest and onComplete under id 1. The adapters and the no-results
 * label are filled from the view model's plansUpdates and usersUpdates streams, not from the
 * search call's own result. Every subscription is added to bag or reqBag, and binding is usable
 * only between onCreateView and onDestroyView.
 */
package com.dorderix.cody.view.fragments.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.dorderix.cody.databinding.FragmentExploreSearchBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.observeOnly
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.newUi.searchAdapter.BaseSearchAdapter
import com.dorderix.cody.view.adapters.training.newUi.searchAdapter.SearchUsersAdapter
import com.dorderix.cody.view.adapters.training.newUi.searchAdapter.SubscribedPlansAdapter
import com.dorderix.cody.view.fragments.me.ProfileFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.search.viewModel.ExploreSearchViewModel
import com.dorderix.cody.view.fragments.trainingHome.TrainingPlanFragment
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.jakewharton.rxbinding3.widget.editorActionEvents
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class ExploreSearchFragment : RequestsParentFragment() {

    /**
     * Supplied by Koin; its current field keeps the selected tab index across view recreation.
     */
    val viewModel: ExploreSearchViewModel by viewModel()

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentExploreSearchBinding? = null

    private val binding get() = _binding!!

    var current = 0

    /**
     * Created on first access and cached by lazy, so it stays null if no context was attached at
     * that moment; it outlives the view, which is why onViewCreated rebinds it.
     */
    private val planAdapter: SubscribedPlansAdapter? by lazy {
        context?.let {
            SubscribedPlansAdapter(it, bag)
        }
    }

    private val userAdapter: SearchUsersAdapter? by lazy {
        context?.let {
            SearchUsersAdapter(it, bag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentExploreSearchBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->

            userAdapter?.updateContextAndBag(context, bag)
            planAdapter?.updateContextAndBag(context, bag)

            // Lets the CLICK_SEARCH handler feed a synthetic search action into the same pipeline
            // as real keyboard actions.
            val textViewEditorActionEventSubject =
                PublishSubject.create<TextViewEditorActionEvent>()


            // flatMap lets overlapping searches run side by side; this chain goes to reqBag, while
            // the other subscriptions go to bag.
            add(
                Observable.merge(binding.searchTextView.editorActionEvents(), textViewEditorActionEventSubject)
                    .filter { it.actionId == EditorInfo.IME_ACTION_SEARCH }
                    .doOnNext {
                        // Posted to the text view, so the progress bar change runs on the UI
                        // thread.
                        it.view.post {
                            preRequest(1)
                        }
                    }
                    .flatMap {
                        // searchData reads the tab that is selected when the action arrives.
                        searchData(it.view.text.toString())
                            .doOnComplete {
                                // searchData turns errors into an empty list, so this completion
                                // also fires after a failure and hides the progress bar.
                                binding.searchTextView.post {
                                    onComplete(1)
                                }
                            }
                    }
                    .subscribe({

                    }, {

                    }), reqBag
            )


            // Debounce emits on RxJava's computation scheduler, hence observeOn(main) before
            // touching views; both adapters receive the same query.
            add(
                binding.searchTextView.afterTextChangeEvents().skipInitialValue()
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A null editable becomes an empty query, which turns the adapters'
                        // placeholders off.
                        val queryChanged = it.editable?.toString() ?: ""

                        userAdapter?.let { userAdapter ->
                            updateAdapterSearch(queryChanged, userAdapter)
                        }

                        planAdapter?.let { planAdapter ->
                            updateAdapterSearch(queryChanged, planAdapter)
                        }
                        // The no-results label is hidden on every edit until the next result list
                        // arrives.
                        binding.noResults.visibility = View.GONE
                    }, {
                        Timber.e(it, "searchText afterTextChange")
                    }), bag
            )

            add(
                Observable.merge(
                    binding.cancelTextView.clicks(),
                    binding.backButton.clicks()
                ).subscribe {
                    closeKeyboardIfOpened()
                    // The back press runs 200 ms after the keyboard close request; a host that is
                    // not a ParentActivity gets no back press.
                    Handler(Looper.getMainLooper()).postDelayed({
                        (context as? ParentActivity)?.onBackPressed()
                    }, 200)
                }, bag
            )

            // throttleFirst passes only the first list in each 1000 ms window: lists at 0 ms and
            // 600 ms show only the first, and the 600 ms list is dropped.
            add(
                viewModel.plansUpdates
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    if (it.isEmpty()) binding.noResults.visibility = View.VISIBLE
                    else binding.noResults.visibility = View.GONE
                    // The placeholder flag is turned off without a UI refresh, then updateDataSet
                    // replaces the content.
                    planAdapter?.updateSearchPlaceHolder(value = false, shouldUpdateUi = false)
                    planAdapter?.updateDataSet(it)
                },bag
            )

            add(
                viewModel.usersUpdates
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe{
                        if (it.isEmpty()) binding.noResults.visibility = View.VISIBLE
                        else binding.noResults.visibility = View.GONE
                        userAdapter?.updateSearchPlaceHolder(value = false, shouldUpdateUi = false)
                        userAdapter?.updateDataSet(it)
                    },bag
            )

            // Restores the tab saved in the view model when the view is rebuilt.
            binding.searchTabs.getTabAt(viewModel.current)?.select()

            // The same layout manager is reassigned on each switch; positions other than 0 and 1
            // leave the list unchanged.
            val layoutManager = binding.exploreSearchFragRv.layoutManager
            add(
                binding.searchTabs.selections().observeOnly()
                    .subscribe({
                        viewModel.current = it.position
                        when (viewModel.current) {
                            0 -> {
                                binding.exploreSearchFragRv.adapter = planAdapter
                                binding.exploreSearchFragRv.layoutManager = layoutManager
                            }
                            1 -> {
                                binding.exploreSearchFragRv.adapter = userAdapter
                                binding.exploreSearchFragRv.layoutManager = layoutManager
                            }
                        }
                    }, {

                    }),
                bag
            )

            // Only the first click in each 200 ms window is handled.
            add(
                Observable.merge(planAdapter?.clicks, userAdapter?.clicks)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe({
                        when (it.clickType) {
                            // open a plan
                            ClickTypes.CLICK_SEARH_PLAN -> {
                                closeKeyboardIfOpened()
                                // If the data is not a Plan, plan id 0 is used.
                                val fragment =
                                    TrainingPlanFragment.newInstance((it.data as? Plan)?.planId ?: 0)
                                (context as FragmentHelper).openViewWithAnimation(
                                    fragment,
                                    true
                                )
                            }
                            // open a user profile
                            ClickTypes.CLICK_SEARH_USER -> {
                                closeKeyboardIfOpened()
                                val fragment =
                                    ProfileFragment.newInstance(it.data as? User)
                                (context as FragmentHelper).openViewWithAnimation(
                                    fragment,
                                    true
                                )
                            }
                            // run the search again
                            ClickTypes.CLICK_SEARCH -> {
                                // Re-runs the search with the current text of the search field.
                                textViewEditorActionEventSubject.onNext(
                                    TextViewEditorActionEvent(
                                        binding.searchTextView,
                                        EditorInfo.IME_ACTION_SEARCH,
                                        null
                                    )
                                )
                            }
                        }
                    }, {

                    }), bag
            )


            // After 310 ms the field takes focus and the keyboard is requested; any exception is
            // swallowed, including the one binding throws if the view was destroyed within that
            // delay.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    binding.searchTextView.requestFocus()
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.searchTextView, InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    //do nothing
                }
            }, 310)

        }
    }

    /**
     * Acts only when the query changes: going from "" to "yo" sets the query and turns the
     * placeholder on, a second "yo" does nothing, and clearing back to "" turns it off.
     */
    private fun updateAdapterSearch(query: String, adapter: BaseSearchAdapter<*>) {
        if (adapter.query != query) {
            adapter.query = query
            if (query.isNotEmpty()) adapter.updateSearchPlaceHolder(true)
            else adapter.updateSearchPlaceHolder(false)
        }
    }

    /**
     * Runs the base request handling, then shows the progress bar.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        binding.exploreSearchFragProgress.visibility = View.VISIBLE
    }


    override fun onComplete(id: Int) {
        super.onComplete(id)
        // isVisible is false once the view is gone, so binding is not read after onDestroyView.
        if (isVisible) binding.exploreSearchFragProgress.visibility = View.GONE
    }

    /**
     * The query is stored on the matching adapter as queryKeySearched; a failed search is reported
     * through onFail with id 1 and then yields an empty list, so the returned stream never errors.
     * Each result is paired with the type tag.
     */
    private fun searchData(query: String): Observable<Pair<Int, ArrayList<out Any>>> {
        // Read once, so the Pair's tag matches the branch taken even if the tab changes
        // mid-request.
        val type = type

        val obs = when (type) {
            viewModel.TYPE_USERS -> {
                userAdapter?.queryKeySearched = query
                viewModel.searchQueryUsers(query)
                    .onErrorReturn {
                        onFail(it, 1, context)
                        arrayListOf()
                    }
            }
            else -> {
                planAdapter?.queryKeySearched = query
                viewModel.searchQueryPlan(query)
                    .onErrorReturn {
                        onFail(it, 1, context)
                        arrayListOf()
                    }
            }
        }.map {
            Pair<Int, ArrayList<out Any>>(type, it)
        }
        return obs
    }

    /**
     * Only UnknownHostException and SocketTimeoutException add a "Network Error" toast; other
     * errors get only the base handling.
     */
    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        when{
            t is UnknownHostException||t is SocketTimeoutException -> {
                Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Tab 0 maps to TYPE_PLANS and any other position to TYPE_USERS; it reads binding, so it is
     * valid only while the view exists.
     */
    private val type: Int
        get() = if (binding.searchTabs.selectedTabPosition == 0)
            viewModel.TYPE_PLANS else viewModel.TYPE_USERS




}
