/*
 * Shows a paged grid of classes that can be filtered, sorted and pulled to refresh. Every load
 * goes through the loadClasses subject. The subject drops triggers while loadMore is false,
 * debounces them, then switch-maps each trigger to a view-model request built from the current
 * page, order, filter lists and min/max values. Results come back two ways: the classes stream
 * feeds rows to the adapter and advances mCurrentPage, while the onSuccess, onFail and onComplete
 * callbacks update requestInProgress, loadMore, the spinner and the empty placeholder. Filter
 * choices return through connectingViewModel.filterUpdater and restart paging from page 1.
 */
package com.dorderix.cody.view.fragments.home.classesTab

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentClassesFragmentxBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.kotlin.DataWrapper
import com.dorderix.cody.model.dataStructure.kotlin.LoadType
import com.dorderix.cody.model.dataStructure.kotlin.PagingRequest
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.requests.ClassRequestParameters
import com.dorderix.cody.model.util.ClassSortingCriteria
import com.dorderix.cody.model.util.DebounceFirstElementChangeRelease
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.dorderix.cody.view.adapters.training.newUi.ClassesXFragmentAdapter
import com.dorderix.cody.view.fragments.filterFragment.FilterFragment
import com.dorderix.cody.view.fragments.parentFrags.BaseGridRowFragment
import com.dorderix.cody.view.interfaces.OnBackPressListener
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * Items are wrapped as FavoritePlanEntry because the adapter takes that type, even though the
 * server returns PlanEntry objects.
 */
class MainClassesFragment : BaseGridRowFragment<FavoritePlanEntry>(),
    OnBackPressListener {

    private var _binding: FragmentClassesFragmentxBinding? = null
    private var mMax: String? = null
    private var mMin: String? = null
    /**
     * Setting true fixes min and max to "0" and "30". The loadClasses method skips
     * initializeFilterTypes in this mode, so these values are never cleared.
     */
    var openFromHome = false
        set(value) {
            field = value
            if (value) {
                mMin = "0"
                mMax = "30"
            }
        }

    /**
     * Built once, on first access, with one empty set per loaded style category. If the styles
     * filter is missing or its data is null, the list is empty. For example, three categories give
     * three empty sets. Categories that load after the first access do not add sets.
     */
    val stylesSelections: ArrayList<HashSet<PlanCategory>> by lazy {
        // filter type 5: styles
        val categories = filterObjects.find {
            it.filterType == 5
        }?.allFilterData

        ArrayList<HashSet<PlanCategory>>(categories?.map {
            HashSet<PlanCategory>()
        } ?: emptyList<HashSet<PlanCategory>>())
    }

    /**
     * Filters are always looked up by filterType, never by position. The order here is 0, 5, 2, 3,
     * 4.
     */
    val filterObjects: ArrayList<FilterObject<*>> by lazy {
        arrayListOf(
            FilterObject<Filterable>(0, resources.getString(R.string.instructors)),
            FilterObject<Filterable>(5, resources.getString(R.string.styles)),
            FilterObject<Filterable>(2, resources.getString(R.string.difficulty)),
            FilterObject<Filterable>(3, resources.getString(R.string.intensity)),
            FilterObject<Filterable>(4, resources.getString(R.string.duration))
        )
    }
    /**
     * Set by pull-to-refresh. It is copied into exactly one request and then reset.
     */
    private var refresh = false
    private val mainClassesXViewModel: MainClassesViewModel by viewModel()
    /**
     * Holds the page the next request asks for. The classes observer advances it, and
     * refreshLoading resets it to 1.
     */
    private var mCurrentPage = 1
    /**
     * While true, the scroll listener stops triggering loads. It is set in preRequest and cleared
     * on success, failure, completion or refreshLoading.
     */
    var requestInProgress = false
    var mOrder = "date"
    private var mInstructors: MutableList<String> = ArrayList()
    private var mCategories: MutableList<String> = ArrayList()
    private var mDifficulties: MutableList<String> = ArrayList()
    private var mIntensities: MutableList<String> = ArrayList()
    private val sharedPrefInterface: SharedPrefInterface by inject()
    private var totalCountTextView: TextView? = null
    private var totalCount: String = ""
    /**
     * Becomes false once the server returns fewer than PAGE_SIZE items. The loadClasses subject
     * then drops every trigger until refreshLoading or onFail turns it back on.
     */
    private var loadMore = true
    /**
     * Each emission is only a signal. The request parameters are read from the fields at the
     * moment the switch-map runs.
     */
    private val loadClasses: PublishSubject<Any> = PublishSubject.create<Any>()

    /**
     * The request ids let the shared onSuccess, onFail and onComplete callbacks tell apart which
     * load finished.
     */
    companion object{
        private const val LOAD_PLAN_CATEGORIES = 168
        private const val LOAD_LEVELS = 169
        private const val CLASS_REQUEST = 145
        // Used both as the per-page request size and as the test for whether another page exists.
        private const val PAGE_SIZE = 10
    }

    init {
        val bundle = Bundle()
        bundle.putBoolean("handle configuration", false)
        arguments = bundle
    }

    /**
     * Throws a null-pointer exception if used outside the view's lifetime, that is, before
     * onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentClassesFragmentxBinding.inflate(inflater)
        mView = view
        // Stays true only while the view is being built. It is set back to false at the end of
        // onViewCreated.
        mainClassesXViewModel.newCreated = true
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun listUpdater(){
        // Refills the instructors filter list in place, so FilterObject and any screen holding the
        // same list see the new coaches.
        mainClassesXViewModel.coaches.observe(viewLifecycleOwner) { list ->
            filterObjects.find { it.filterType == 0 }?.let { item ->
                (item.allFilterData as ArrayList<Filterable>?)?.apply {
                    clear()
                    addAll(list)
                }
            }
        }

        // Refills the styles list in place. Errors are swallowed, so the previous list stays.
        mainClassesXViewModel.planCategories
                .subscribe({
            filterObjects.find { it.filterType == 5 }?.let { item ->
                (item.allFilterData as ArrayList<Filterable>?)?.apply {
                    clear()
                    addAll(it)
                }
            }
        }, {
            // Do nothing
        }
        ).add(bag)

        // The same difficultyLevel stream is subscribed twice. This subscription fills the
        // difficulty filter (type 2). A null difficultyLevels value leaves the list unchanged.
        mainClassesXViewModel.difficultyLevel
                .subscribe({
            it.difficultyLevels?.let { difficultyLevels1 ->
                filterObjects.find { it.filterType == 2 }?.let { item ->
                    (item.allFilterData as ArrayList<Filterable>?)?.apply {
                        clear()
                        addAll(difficultyLevels1)
                    }
                }
            }
        },{
            // Do Nothing
        }
        ).add(bag)

        // This second subscription takes the intensity levels from the same result and fills
        // filter type 3.
        mainClassesXViewModel.difficultyLevel
                .subscribe({
            it.intensityLevels?.let { intensityLevels1 ->
                filterObjects.find { it.filterType == 3 }?.let { item ->
                    (item.allFilterData as ArrayList<Filterable>?)?.apply {
                        clear()
                        addAll(intensityLevels1)
                    }
                }
            }
        },{
            // Do Nothing
        }
        ).add(bag)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "0" when nothing is cached.
        totalCount = sharedPrefInterface.retrieveCaching("totalCount") ?: "0"
        fragSeriesRecycle = binding.fragClassesxRv
        context?.let {
            adapter = ClassesXFragmentAdapter(
                    it,
                    bag,
                    BaseGridRowAdapter.TYPE_COLUMN, true
            )
        }
        fragSeriesRecycle?.layoutManager = layoutManager
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With two columns, the first row spans both columns. For example, spanCount 2
                // gives position 0 a span of 2 and every other position a span of 1. Any other
                // span count gives every item a span of 1.
                return if (layoutManager?.spanCount == 2 && position == 0) {
                    layoutManager?.spanCount ?: 1
                } else {
                    1
                }

            }
        }
        setUpScrollListener()
        setUpClickListeners()
        setUpRefreshListener()

        // Triggers are dropped while loadMore is false, so reaching the end of the list stops
        // sending requests.
        loadClasses.filter {
            loadMore
        }.debounce(DebounceFirstElementChangeRelease(500L))
                .switchMapDelayError {
                    // Posted to the view's queue so the spinner and requestInProgress change on
                    // the main thread.
                    view.post {
                        preRequest(CLASS_REQUEST)
                    }
                    mainClassesXViewModel.loadClasses(
                            ClassRequestParameters(
                                perPage = PAGE_SIZE.toString(),
                                order = mOrder,
                                min = mMin,
                                max = mMax,
                                instructors = mInstructors,
                                categories = mCategories,
                                difficulties = mDifficulties,
                                intensities = mIntensities,
                                page = mCurrentPage.toString()
                            ).also {
                                // Only this one request carries the refresh flag.
                                it.refresh = refresh
                                refresh = false
                            }
                    ).doOnError {
                        view.post {
                            onFail(it, CLASS_REQUEST, context)
                        }
                    }
                }.subscribe(getObserverFollowable(CLASS_REQUEST, context, false, 0, true))

        // Not forced, so it loads only if views are not updating and the view model has no data
        // yet.
        startLoading(false)
        listUpdater()
        setUpObservers()

        binding.emptyClassesLayout.feedPlaceholderTextView.text = resources.getString(R.string.no_result)

        val message = resources.getString(R.string.use_diff_filters).uppercase(Locale.ROOT)

        val spannableString = SpannableString(message)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        binding.emptyClassesLayout.placeholderButtonTextView.text = spannableString
        mainClassesXViewModel.newCreated = false
        // Shows "newest" as the sort title with the DATE index, which matches the default mOrder
        // of "date". It does not reload.
        applyDataSorting(getString(R.string.newest), ClassSortingCriteria.DATE.value)
        // Always restarts from page 1, whatever startLoading decided.
        refreshLoading()
    }

    private fun setUpScrollListener() {
        fragSeriesRecycle?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager?.childCount ?: 0
                val totalItemCount = layoutManager?.itemCount ?: 0
                val pastVisiblesItems = layoutManager?.findFirstVisibleItemPosition() ?: 0
                Timber.d("total " + totalItemCount + ", visible: " + visibleItemCount + " first: " + pastVisiblesItems)
                // When the list holds exactly 5 items, scrolling never triggers a load.
                if (totalItemCount != 5) {
                    // Loads the next page when the last visible row is within 4 of the end. For
                    // example, with total 20, first 12 and visible 5: 12 + 5 = 17, which is at
                    // least 20 - 4 = 16, so a load is triggered.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount - 4 && !requestInProgress) {
                        loadClasses.onNext(Any())
                    }
                }
            }
        })

        // Pull-to-refresh starts only when the list is already scrolled to the top.
        binding.fragClassesxSwp.setOnChildScrollUpCallback { _, _ ->
            return@setOnChildScrollUpCallback fragSeriesRecycle?.canScrollVertically(-1) == true
        }
    }

    private fun setUpClickListeners() {
        // throttleFirst drops repeat taps within 1.5 s so one tap opens one screen. A plan-entry
        // click opens the plan entry, with id 0 when the data is not a FavoritePlanEntry.
        adapter?.clicks
                ?.throttleFirst(1500L, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    context?.let { context1 ->
                        when (it.clickType) {
                            ClickTypes.CLICK_GO_TO_PLAN_ENTRY -> {
                                var id = 0
                                var favoritePlanEntry: FavoritePlanEntry? = null
                                if (it.data is FavoritePlanEntry) {
                                    favoritePlanEntry = it.data
                                    id = favoritePlanEntry.favoritePlanEntry?.entryId ?: 0
                                }
                                Router.instance.goToPlanEntry(context1, id, true, favoritePlanEntry?.favoritePlanEntry)
                            }
                        }
                    }
                }, {})?.add(bag)

        // Forwards touches on the swipe layout to the list, after adjusting their location to the
        // list. Returns false when there is no list.
        binding.fragClassesxSwp.setOnTouchListener { _, event ->
            return@setOnTouchListener fragSeriesRecycle?.onTouchEvent(
                    event.updateMotionEventLocation(
                            fragSeriesRecycle!!
                    )
            ) ?: false
        }

        // Tapping the empty placeholder acts like tapping the filter button.
        binding.emptyClassesLayout.feedPlaceholderView.setOnClickListener { binding.fragClassesxClassesFilterButton.performClick() }

        // When opened from home, the filter button is hidden and never subscribed to, so the fixed
        // "0"/"30" range cannot be changed.
        if (openFromHome) {
            binding.fragClassesxClassesFilterButton.visibility = View.GONE
        } else {
            binding.fragClassesxClassesFilterButton.clicks()
                    .throttleFirst(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Set before startActivity so ContentActivity finds the filter screen. The
                        // same filterObjects and stylesSelections lists are passed, not copies.
                        ContentActivity.sCurrentFragment = FilterFragment.newInstance(
                                this,
                                filterObjects, stylesSelections
                        )
                        context?.startActivity(Intent(context, ContentActivity::class.java))
                    }.add(bag)
        }
    }

    private fun setUpRefreshListener() {
        binding.fragClassesxSwp.setOnRefreshListener {
            refresh = true
            // Resets paging without loading. The forced startLoading then reloads classes,
            // coaches, categories and levels.
            refreshLoading(false)
            startLoading()
        }
    }

    private fun setUpObservers() {
        connectingViewModel.filterUpdater
                .filter { it.owner == this.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Cleared and refilled in place so that references to these lists stay valid.
                    filterObjects.clear()
                    stylesSelections.clear()
                    filterObjects.addAll(it.filterObject)
                    stylesSelections.addAll(it.selection)
                    refreshLoading()
                }, {
                }).add(bag)

        mainClassesXViewModel.classes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each PlanEntry is wrapped in a new FavoritePlanEntry before it reaches the
                    // adapter.
                    if (it.list.isNotEmpty()) {
                        val favorites = it.list.map {
                            FavoritePlanEntry().apply {
                                favoritePlanEntry = it
                            }
                        }.toMutableList()
                        adapter?.updateDataSet(favorites)
                        // Advances the page on the emitted object and copies it. For example, when
                        // page 1 arrives, pageNumber becomes 2, and the next request asks for page
                        // 2.
                        it.pageNumber++
                        mCurrentPage = it.pageNumber
                    } else if (it.pageNumber == 1) {
                        adapter?.updateDataSet(mutableListOf())
                    }
                }, {}).add(bag)

        mainClassesXViewModel.totalCountPlan
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Formats the count into the showing_classes string and pushes it to both the
                    // text view and the adapter.
                    totalCount = resources.getString(R.string.showing_classes, it)
                    totalCountTextView?.text = totalCount
                    adapter?.setTotalCount(totalCount)
                }, {})
                .add(bag)
    }

    private fun startLoading(
        forced: Boolean = true
    ) {
        // With forced false, it loads only when neither updatingViews nor existing view-model data
        // holds it back.
        if (forced || !(updatingViews || mainClassesXViewModel.hasData())) {
            loadClasses()
            mainClassesXViewModel.loadCoaches()
            loadPlanCategory()
            loadLevels()
        }
    }

    private fun loadClasses() {
        // Emits without rebuilding the filters, so the home range and empty filter lists are kept.
        if (openFromHome) {
            loadClasses.onNext(Any())
        } else if (loadMore) {
            initializeFilterTypes()
            loadClasses.onNext(Any())
        }
    }

    private fun initializeFilterTypes() {
        mInstructors.clear()
        mCategories.clear()
        mDifficulties.clear()
        mIntensities.clear()
        mMin = ""
        mMax = ""
        // Each list is replaced by a copy of its filter's list. The clears above only matter for a
        // type that has no filter object.
        for (i in filterObjects.indices) {
            val filterObject = filterObjects[i]
            when (filterObject.filterType) {
                // instructors
                0 -> {
                    mInstructors = filterObject.list.toMutableList()
                }
                // styles
                5 -> {
                    mCategories = filterObject.list.toMutableList()
                }
                // difficulty
                2 -> {
                    mDifficulties = filterObject.list.toMutableList()
                }
                // intensity
                3 -> {
                    mIntensities = filterObject.list.toMutableList()
                }
                // duration, given as "min-max"
                4 -> {
                    // A duration is applied only when both slugName and string are non-empty.
                    // Otherwise min and max stay empty.
                    if (!TextUtils.isEmpty(filterObject.slugName)) {
                        val tokens = filterObject.string.takeIf { it.isNotEmpty() }?.split("-")
                        if (tokens != null) {
                            // The values are appended to an empty string, so they equal the
                            // tokens. For example, "10-20" gives mMin "10" and mMax "20".
                            mMin += tokens[0]
                            mMax += tokens[1]
                        }
                    }
                }
            }
        }
    }

    private fun loadPlanCategory() {
        mainClassesXViewModel.loadPlanCategories()
                .subscribe(getObserverFollowable(LOAD_PLAN_CATEGORIES, context))
    }

    private fun loadLevels() {
        mainClassesXViewModel.loadDifficulty()
                .subscribe(getObserverFollowable(LOAD_LEVELS, context))
    }

    override fun preRequest(id: Int) {
        super.preRequest(id)
        binding.fragClassesxSwp.isRefreshing = true
        // Only the class request locks the scroll listener. Category and level loads only show the
        // spinner.
        if (id == CLASS_REQUEST) {
            requestInProgress = true
        }
    }

    override fun sortData(data: ConnectingViewModel.SortEvent) {
        adapter?.updateSortTitle(data.data as String, true)
        // The sort position is mapped to the order slug sent with the request. Paging then
        // restarts from page 1.
        mOrder = ClassSortingCriteria.getSlugForValue(index = data.index)
        refreshLoading()
    }

    fun refreshLoading(startLoading: Boolean = true) {
        // Also resets the page on the view model's current value, because the classes observer
        // advances that same object.
        mainClassesXViewModel.classes.value?.pageNumber = 1
        mCurrentPage = 1
        requestInProgress = false
        // Clears the end-of-list and in-progress locks so the next trigger can pass the subject's
        // filter.
        loadMore = true
        if (startLoading)
            loadClasses()
    }


    /**
     * Only records and shows the sort choice. It does not change mOrder or reload.
     */
    fun applyDataSorting(
        sortingCriteria: String,
        sortingIndex: Int
    ) {
        sortText = sortingCriteria
        adapter?.updateSortTitle(sortingCriteria, true)
        selectedSortingCriteria = sortingIndex
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the width percentage after a configuration change, since the dimension
        // resource can differ by configuration.
        val params = fragSeriesRecycle?.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentWidth = getFloatFromResources(R.dimen.width_value)
    }

    /**
     * Always returns false and does nothing else when back is pressed.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun <T> onSuccess(data: T, id: Int): Boolean? {

        if (id == CLASS_REQUEST) {
            binding.fragClassesxSwp.isRefreshing = false
            val classCall: DataWrapper<PagingRequest<PlanEntry>> = data as DataWrapper<PagingRequest<PlanEntry>>
            // Only results marked as coming from the server update requestInProgress, loadMore and
            // the placeholder. Results of other load types leave them as they are.
            if (classCall.type == LoadType.TYPE_SERVER){
                requestInProgress = false
                // A short page ends paging. For example, 7 items out of a page size of 10 sets
                // loadMore to false.
                loadMore  = classCall.mData.list.size == PAGE_SIZE
                if (classCall.mData.list.isEmpty()) {
                    // An empty page shows the placeholder when nothing is listed yet or when it
                    // is the first page (a filter or sort that matches nothing). An empty later
                    // page keeps the existing rows visible.
                    if (adapter?.listOfData?.isEmpty() == true || classCall.mData.pageNumber == 1) {
                        binding.emptyClassesLayout.feedPlaceholderView.visibility = View.VISIBLE
                    } else {
                        binding.emptyClassesLayout.feedPlaceholderView.visibility = View.GONE
                    }
                } else {
                    binding.emptyClassesLayout.feedPlaceholderView.visibility = View.GONE
                }
            }
            // The bottom progress row is shown only while more pages may follow. This runs for
            // every load type.
            adapter?.showingProgress = loadMore
        }

        return super.onSuccess(data, id)
    }

    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        Timber.e(t.localizedMessage)
        binding.fragClassesxSwp.isRefreshing = false
        // Posted to the list so that, after a failed class request, the progress row, loadMore and
        // the request lock are reset together. Scrolling can then retry.
        fragSeriesRecycle?.post {
            if (id == CLASS_REQUEST) {
                adapter?.showingProgress = true
                requestInProgress = false
                loadMore = true
            }
        }
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        // Clears the lock even if onSuccess did not, for example when the data was not from the
        // server.
        if (id == CLASS_REQUEST) {
            requestInProgress = false
        }
        // The spinner is stopped only while the fragment is visible.
        if (isVisible) {
            binding.fragClassesxSwp.isRefreshing = false
        }
    }
}
