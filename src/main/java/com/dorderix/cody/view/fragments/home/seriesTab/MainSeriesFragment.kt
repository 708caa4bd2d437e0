/*
 * Shows a paged, filterable and sortable grid of series plans, with pull-to-refresh. Paging is
 * driven by the loadClasses subject, which loadPlans and the scroll listener feed. A debounced
 * pipeline turns each trigger into a view model request for mCurrentPage, using the current sort,
 * instructors and categories. Replies reach the adapter through the view model's plans stream,
 * which also advances mCurrentPage. The callbacks preRequest, onSuccess, onFail and onComplete
 * keep loadMore, requestInProgress and the refresh spinner in step. Filter edits come back through
 * connectingViewModel.filterUpdater, and each one resets paging to page 1.
 */
package com.dorderix.cody.view.fragments.home.seriesTab

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentMainSeriesBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.kotlin.DataWrapper
import com.dorderix.cody.model.dataStructure.kotlin.LoadType
import com.dorderix.cody.model.dataStructure.kotlin.PagingRequest
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.requests.SeriesRequestParameters
import com.dorderix.cody.model.util.DebounceFirstElementChangeRelease
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.dorderix.cody.view.adapters.training.newUi.SeriesXAdapter
import com.dorderix.cody.view.fragments.filterFragment.FilterFragment
import com.dorderix.cody.view.fragments.parentFrags.BaseGridRowFragment
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MainSeriesFragment : BaseGridRowFragment<Plan>() {

    /**
     * Any later assignment of arguments replaces this bundle entirely, newInstance included, so
     * this key is then absent.
     */
    init {
        val bundle = Bundle()
        bundle.putBoolean("handle configuration", false)
        arguments = bundle
    }

    /**
     * Stays null unless set from outside; the total-count subscription writes the formatted count
     * here when it is present.
     */
    var totalCountTextView: TextView? = null

    /**
     * Next page to request; it starts at 1. The plans subscription advances it, and refreshLoading
     * and the filter subscription reset it to 1.
     */
    private var mCurrentPage = 1

    private var totalCount = "0"
    /**
     * While false, loadPlans returns early and the loadClasses pipeline drops triggers. updateView
     * copies it from the view model, and refreshLoading and onFail set it back to true.
     */
    private var loadMore = true
    /**
     * Indexed by selectedSortingCriteria, so that index must stay in 0..2.
     */
    private val sortingParams = arrayOf("date", "rank", "az")
    private var mCategories = ""
    private var requestInProgress = false
    /**
     * Set only by the swipe listener and cleared each time a request starts.
     */
    private var refresh = false

    private var mInstructors = ""

    /**
     * Each emission asks for one more page. Emissions are ignored while loadMore is false.
     */
    private val loadClasses = PublishSubject.create<Any>()
    /**
     * Evaluated once, on first access, with one empty set per style category loaded by then. For
     * example, 4 loaded categories give 4 sets, and none give an empty list. The filter
     * subscription later replaces its contents.
     */
    val stylesSelections: ArrayList<HashSet<PlanCategory>> by lazy {
        //initializing selection it is a filter object with filterType of 5
        ArrayList<HashSet<PlanCategory>>(filterObjects.firstOrNull {
            it.filterType == 5
        }?.allFilterData?.map {
            HashSet<PlanCategory>()
        } ?: ArrayList())
    }

    /**
     * Built lazily and needs the fragment to be attached, because it reads resources. The coaches
     * filter starts with whatever coaches the view model already holds. The styles filter starts
     * empty and is filled by listUpdater.
     */
    val filterObjects: ArrayList<FilterObject<out Filterable>> by lazy {
        val coachesFilter: FilterObject<Coach> =
            FilterObject<Coach>(0, resources.getString(R.string.instructors)).apply {
                mainSeriesViewModel.coaches.value?.let {
                    allFilterData.addAll(it)
                }
            }
        /**
         * the instructors filter has the filterType 0 and the styles filter has the filterType 5,
         * the filterType helps querying the correct filter when applying
         */
        arrayListOf(
            coachesFilter,
            FilterObject(5, resources.getString(R.string.styles))
        )
    }

    val mainSeriesViewModel: MainSeriesViewModel by viewModel()

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentMainSeriesBinding
        get() = _binding!!

    private var _binding: FragmentMainSeriesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // newCreated stays true only until the end of onViewCreated, where it is set back to
        // false.
        mainSeriesViewModel.newCreated = true
        mainSeriesViewModel.pageSize = PAGE_SIZE
        _binding = FragmentMainSeriesBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the view hierarchy is not kept past this point.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Refills the two filters in place, found by filterType, so the filterObjects list keeps the
     * same entries. The coaches data comes from an observer tied to the view lifecycle. Errors
     * from the category stream are ignored.
     */
    private fun listUpdater() {
        mainSeriesViewModel.coaches.observe(viewLifecycleOwner) {
            (filterObjects.firstOrNull {
                it.filterType == 0
            }?.allFilterData as ArrayList<Filterable>?)?.apply {
                clear()
                it?.let { it1 -> addAll(it1) }
            }
        }
        //planCategories
        mainSeriesViewModel.planCategories
            .subscribe(
                {
                    (filterObjects.firstOrNull {
                        it.filterType == 5
                    }?.allFilterData as ArrayList<Filterable>?)?.apply {
                        clear()
                        addAll(it)
                    }
                },
                {}
            )
            .add(bag)
    }

    /**
     * Paging starts when the last visible row is within 4 of the end. For example, 20 items, 6
     * children and first visible 10 give 16 >= 16, so this is true. Lists of 5 or fewer items
     * never page.
     */
    private fun isAtPaging(manager: GridLayoutManager): Boolean {
        val childCount = manager.childCount
        val totalItemCount = manager.itemCount
        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
        return if (totalItemCount > 5) {
            childCount + firstVisibleItemPosition >= totalItemCount - 4
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context
        // With no context the adapter is left unset, and later adapter calls do nothing.
        context?.let {
            adapter = SeriesXAdapter(
                bag,
                it,
                BaseGridRowAdapter.TYPE_COLUMN
            )
        }
        fragSeriesRecycle = binding.fragCategroyPlansRv.apply {
            layoutManager = this@MainSeriesFragment.layoutManager
        }
        // In a two-column grid position 0 spans both columns. Every other position, and every
        // position under any other span count, takes one span.
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return layoutManager?.run {
                    if (spanCount == 2 && position == 0) {
                        2
                    } else {
                        1
                    }
                } ?: 1
            }
        }
        setUpCategoryPlansListeners()
        // Clicks are throttled to one per 1.5 s. Only plan-detail clicks navigate, and a missing
        // plan id becomes 0. The extra true argument is passed only when
        // ContentActivity.contentActivity is null.
        adapter?.clicks
            ?.throttleFirst(1500, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    context?.let { ctx ->
                        if (it.clickType == ClickTypes.CLICK_PLAN_DETAIL) {
                            val planId = (it.data as? Plan)?.planId ?: 0
                            if (ContentActivity.contentActivity == null) {
                                Router.instance.goToPlanView(ctx, planId, true)
                            } else
                                Router.instance.goToPlanView(ctx, planId)
                        }
                    }
                },
                {}
            )
            ?.add(bag)
        // switchMapDelayError drops an in-flight request when a newer trigger arrives, and delays
        // errors. Each request reads mCurrentPage, the sort index and the filter strings at the
        // moment it is made. preRequest is posted to the view so the spinner changes on the UI
        // thread.
        loadClasses
            .filter { loadMore }
            .debounce(DebounceFirstElementChangeRelease(500))
            .switchMapDelayError {
                view.post {
                    preRequest(LOAD_CATEGORY_PRODUCT)
                }
                refresh = false
                mainSeriesViewModel.loadCategoryPlans(
                    SeriesRequestParameters(
                        sortingParams[selectedSortingCriteria],
                        PAGE_SIZE,
                        mCurrentPage,
                        mCategories,
                        mInstructors
                    )
                )
                    .doOnError {
                        onFail(
                            it,
                            LOAD_CATEGORY_PRODUCT,
                            context
                        )
                    }
            }
            .subscribe(getObserverFollowable(LOAD_CATEGORY_PRODUCT, context, false, 0, true))
        setUpScrollListener()
        setUpObservers()
        // Reset here so that only this first setup sees the fragment as newly created.
        mainSeriesViewModel.newCreated = false
        binding.emptyClassesView.feedPlaceholderTextView.text =
            resources.getString(R.string.no_result)
    }

    private fun setUpObservers() {
        //filter button
        binding.fragCategoryPlansFilterButton.clicks()
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The fragment must be stored before the activity starts. Its result comes back
                // through filterUpdater, matched on this fragment's toString.
                ContentActivity.sCurrentFragment = FilterFragment.newInstance(this,filterObjects, stylesSelections)
                context?.startActivity(Intent(context, ContentActivity::class.java))
            }
            .add(bag)

        //plans
        mainSeriesViewModel.plans
            .filter { it.list.isNotEmpty() || it.pageNumber == 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // An empty first page clears the old rows beside the no-result placeholder.
                    if (it.list.isEmpty()) {
                        adapter?.updateDataSet(mutableListOf())
                        return@subscribe
                    }
                        Timber.d("plans:update data")
                        // The adapter is given this emission's list as its whole data set.
                        adapter?.updateDataSet(it.list.toMutableList())
                        // Advances the emitted object's own page number. For example, page 1 with
                        // 10 plans sets it to 2, and the next request asks for page 2.
                        it.pageNumber = it.pageNumber + 1
                        mCurrentPage = it.pageNumber
                },
                {}
            )
            .add(bag)
        mainSeriesViewModel.totalCountPlan
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The count is formatted into a string resource, then shown both in the
                    // external text view and by the adapter.
                    totalCount = String.format(
                        resources.getString(R.string.showing_series),
                        it
                    )
                    totalCountTextView?.text = totalCount
                    adapter?.setTotalCount(totalCount)
                },
                {}
            )
            .add(bag)
        //mCategories
        listUpdater()
        // Not forced, so this loads only when views are not updating and the view model holds no
        // data. Data a view model already holds is therefore reused.
        startLoading(false)
        //filterupdater
        connectingViewModel
            .filterUpdater
            .filter { it.owner == this.toString() }
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Replaces the contents rather than the lists, so lazy references to
                    // filterObjects and stylesSelections stay valid. It then reloads from page 1.
                    filterObjects.clear()
                    filterObjects.addAll(it.filterObject)
                    stylesSelections.clear()
                    stylesSelections.addAll(it.selection)
                    mCurrentPage = 1
                    refreshLoading()
                },
                {}
            )
            .add(bag)
    }

    private fun setUpCategoryPlansListeners() {
        // Resets paging without loading, then forces a full reload of plans, coaches and
        // categories.
        binding.fragCategoryPlansXSwp.setOnRefreshListener {
            refresh = true
            refreshLoading(false)
            startLoading()
        }
        // Touches on the swipe layout are passed to the list, with their location adjusted to the
        // list.
        binding.fragCategoryPlansXSwp.setOnTouchListener { _, event: MotionEvent ->
            fragSeriesRecycle?.let { it.onTouchEvent(event.updateMotionEventLocation(it)) } ?: false
        }
        // The refresh gesture can start only when the list cannot scroll further up.
        binding.fragCategoryPlansXSwp.setOnChildScrollUpCallback { _, _ ->
            fragSeriesRecycle?.canScrollVertically(-1) == true
        }
    }

    private fun setUpScrollListener() {
        this.fragSeriesRecycle?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    layoutManager?.run {
                        if (isAtPaging(this)) {
                            // Checks the view model's request flag, not this fragment's
                            // requestInProgress.
                            if (!mainSeriesViewModel.requestInProgress)
                                loadClasses.onNext(Any())
                        }
                    }
                }
            }
        )
    }

    override fun setUpViewTypes() {

    // Requires adapter to be a SeriesXAdapter, which onViewCreated sets when a context is present;
    // otherwise this cast throws.
    val mAdapter: SeriesXAdapter = adapter as SeriesXAdapter
    super.setUpViewTypes()
    }

    override fun sortData(data: ConnectingViewModel.SortEvent) {
        // data.data must be a String, or the cast throws. A reload from page 1 follows.
        adapter?.updateSortTitle(data.data as String, true)
        refreshLoading()
    }

    /**
     * sortingIndex becomes selectedSortingCriteria and must index sortingParams (0..2).
     */
    fun applyDataSorting(sortingCriteria: String, sortingIndex: Int) {
        sortText = sortingCriteria
        adapter?.updateSortTitle(sortingCriteria, true)
        selectedSortingCriteria = sortingIndex
        refreshLoading()
    }

    /**
     * starters
     * @param forced
     */
    private fun startLoading(forced: Boolean = true) {
        if (forced || (!updatingViews && !mainSeriesViewModel.hasData())) {
            loadPlans()
            mainSeriesViewModel.loadCoaches()
            mainSeriesViewModel.loadPlanCategories()
                .subscribe(getObserverFollowable(LOAD_PLAN_CATEGORIES, context))
        }
    }


    /**
     * Clears both filter strings before the loadMore check, so they are reset even when no load
     * follows.
     */
    private fun loadPlans() {
        //iterating on filters
        mInstructors = ""
        mCategories = ""
        if (!loadMore) {
            return
        }
        for (i in 0 until filterObjects.size) {
            // Filters of type 4 are skipped. Type 0 supplies instructors and type 5 supplies
            // categories.
            if (filterObjects[i].filterType != 4) {
                val filerData = filterObjects[i].selectedObjects.toCollection(ArrayList())
                if (filterObjects[i].filterType == 0) {
                    //selected coaches
                    mInstructors = filerData.map {
                        it.filter
                    }.joinToString(",")
                } else if (filterObjects[i].filterType == 5) {
                    mCategories = filterObjects[i].string
                }
            }
        }
        loadClasses.onNext(Any())
    }

    override fun <T> onSuccess(data: T, loadMethodId: Int): Boolean? {
        // Only category plan replies are handled here; every id still reaches super.
        when (loadMethodId) {
            LOAD_CATEGORY_PRODUCT -> {
                updateView(data as DataWrapper<PagingRequest<Plan>>)
                // The progress row is shown only while more pages may follow.
                adapter?.showingProgress = loadMore
            }
        }
        return super.onSuccess(data,loadMethodId)
    }

    private fun updateView(dataWrapper: DataWrapper<PagingRequest<Plan>>) {
        //items objects data
        if (dataWrapper.type == LoadType.TYPE_SERVER) {
            binding.fragCategoryPlansXSwp.isRefreshing = false
            requestInProgress = false
            loadMore = mainSeriesViewModel.loadMore
            layoutManager?.run {
                // A short first page can leave the list already at the paging threshold, where no
                // scroll event would fire, so the next page is requested directly.
                if (dataWrapper.mData.pageNumber == 1 && isAtPaging(this)) {
                    loadClasses.onNext(Any())
                }
            }
            // The placeholder shows when the new page is empty and either the adapter is empty or
            // it is the first page (a filter that matches nothing).
            val showPlaceHolder = dataWrapper.mData.list.isEmpty() && (adapter?.listOfData?.isEmpty() == true || dataWrapper.mData.pageNumber == 1)
            // Hides the no-result view whenever the condition is false.
            binding.emptyClassesView.feedPlaceholderView.visibility =
                if (showPlaceHolder) View.VISIBLE else View.GONE
        }
    }

    private fun refreshLoading(startLoading: Boolean = true) {
        // Also resets the page number of the view model's last emitted plans object, so a later
        // increment starts from page 1.
        mainSeriesViewModel.plans.value?.pageNumber = 1
        mCurrentPage = 1
        loadMore = true
        requestInProgress = false
        // refreshLoading(false) only resets state; the swipe handler then loads through
        // startLoading.
        if (startLoading)
        loadPlans()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (fragSeriesRecycle?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
            getFloatFromResources(R.dimen.width_value)
    }

    override fun onBackPressed(): Boolean {
        // Returns false so the back press is not consumed here.
        return false
    }

    /**
     * failed loading data
     * @param t
     * @param loadMethodId
     * @param context
     */
    override fun onFail(t: Throwable, loadMethodId: Int, context: Context?) {
        super.onFail(t,loadMethodId,context)
        Timber.d(t)
        // The spinner stops at once; the flag reset is posted to run after pending list work.
        binding.fragCategoryPlansXSwp.isRefreshing = false
        fragSeriesRecycle?.post {
            when (loadMethodId) {
                LOAD_CATEGORY_PRODUCT -> {
                    adapter?.showingProgress = true
                    requestInProgress = false
                    // Setting loadMore to true after a failure lets the next scroll or trigger
                    // retry the same page.
                    loadMore = true
                }
            }
        }
    }

    override fun preRequest(loadMethodId: Int) {
        super.preRequest(loadMethodId)
        // Every request id turns the spinner on; only category plan requests mark a request as
        // running.
        binding.fragCategoryPlansXSwp.isRefreshing = true
        when (loadMethodId) {
            LOAD_CATEGORY_PRODUCT -> {
                requestInProgress = true
            }
        }
    }

    override fun onComplete(loadMethodId: Int) {
        super.onComplete(loadMethodId)
        if (loadMethodId == LOAD_CATEGORY_PRODUCT) {
            requestInProgress = false
        }
        // The spinner is switched off only while the fragment is visible; otherwise onFail or
        // updateView clear it.
        if (isVisible) binding.fragCategoryPlansXSwp.isRefreshing = false
    }

    companion object {

        /**
         * These ids tell the shared callbacks which request they belong to. PAGE_SIZE is also
         * given to the view model in onCreateView.
         */
        private const val LOAD_CATEGORY_PRODUCT = 1234
        private const val LOAD_PLAN_CATEGORIES = 146
        private const val PAGE_SIZE = 10

        /**
         * factory constructor to handle passing the category set to current fragment
         */
        @JvmStatic
        fun newInstance(planCategory: PlanCategory?): MainSeriesFragment {
            // Replaces the bundle set in init; the category, which may be null, is stored under
            // selected_category.
            val args = Bundle().apply {
                putSerializable("selected_category", planCategory)
            }
            return MainSeriesFragment().apply {
                arguments = args
            }
        }
    }
}
