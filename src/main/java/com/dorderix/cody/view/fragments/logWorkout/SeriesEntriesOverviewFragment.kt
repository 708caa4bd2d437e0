/*
 * Shows the entries of one training plan in a list, each opening a check-in view when tapped. The
 * plan comes from the fragment arguments. loadData asks the cache and then the server for the
 * entries. Both results pass through onSuccess into updatePlanEntriesList, which builds the list
 * adapter once and refills it on later loads. The swipe spinner runs from the first view creation
 * until a load arrives, and the screen width is pushed to the title bar and the adapter whenever
 * the configuration changes.
 */
package com.dorderix.cody.view.fragments.logWorkout

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentSeriesEntriesOverviewBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.PlanEntriesResponse
import com.dorderix.cody.model.apiRepo.PlanEntryRepo
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.PlanEntryAdapter
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import org.koin.java.KoinJavaComponent

class SeriesEntriesOverviewFragment : RequestsParentFragment() {
    /**
     * Kept on the fragment, not the view, so the last loaded entries survive the view being
     * destroyed and created again.
     */
    private var planEntries: ArrayList<PlanEntry>? = null
    private var _binding: FragmentSeriesEntriesOverviewBinding? = null
    private val binding get() = _binding!!

    private var mParentActivity: ParentActivity? = null
    private var isLoaded = false

    private var plan: Plan? = null
    private var planEntryAdapter: PlanEntryAdapter? = null
    private var viewWidth: Int = 0

    /**
     * Ids of completed entries, passed to the adapter together with planEntries.
     */
    private var completedPlanEntries: ArrayList<Int>? = null
    private val planEntryRepo: Lazy<PlanEntryRepo> = KoinJavaComponent.inject(PlanEntryRepo::class.java)
    private val planEntryCacheManger: Lazy<PlanEntryCacheManger> = KoinJavaComponent.inject(PlanEntryCacheManger::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            plan = arguments?.getParcelable(PLAN_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSeriesEntriesOverviewBinding.inflate(inflater)
        val title = context?.resources?.getString(R.string.log_class_top_nav_title)
        loadActionBar(binding.root, title, R.drawable.back_cross)
        binding.planTitleTextView.text = plan?.title
        val conf = resources.configuration
        updateViewSize(conf)

        // On a recreated view, a new adapter is built from the entries already held so the list is
        // filled before the reload answers; on the first creation both are null and
        // updatePlanEntriesList builds it instead.
        if (planEntryAdapter != null && planEntries != null) {
            planEntryAdapter = PlanEntryAdapter(
                mParentActivity,
                android.R.layout.simple_list_item_1,
                R.id.workoutTitleTextView,
                planEntries,
                completedPlanEntries,
                plan
            ).apply {
                setViewWidth(viewWidth)
            }
            binding.planEntriesListView.adapter = planEntryAdapter
        }
        binding.planEntriesListView.setOnItemClickListener { _, _, position, _ ->
            val planEntry = binding.planEntriesListView.getItemAtPosition(position) as PlanEntry
            planEntry.plan = plan
            // The plan and activity are attached here because the check-in view receives the entry
            // and its activity.
            planEntry.activity = ActivityItem.getActivityById(planEntry.activityId)

            // Opening is deferred by RIPPLE_DELAYED milliseconds; if the fragment has no parent
            // activity by then, helper is null and nothing opens.
            Handler().postDelayed({
                val helper = mParentActivity as FragmentHelper?
                helper?.openCheckInView(planEntry.activity, planEntry)
            }, Constants.RIPPLE_DELAYED.toLong())
        }

        loadData()

        // pull to refresh only stops the spinner once data has been loaded
        binding.swipeLayout.setColorScheme(
            R.color.black, R.color.swipe_second_color,
            R.color.black, R.color.swipe_second_color
        )
        binding.swipeLayout.setOnRefreshListener {
            if (isLoaded) {
                binding.swipeLayout.isRefreshing = false
            }
        }
        // isLoaded is set only by updatePlanEntriesList, so the spinner shows until the first
        // cache or server result arrives.
        if (!isLoaded) { // first time
            binding.swipeLayout.isRefreshing = true
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a ParentActivity.
        mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }

    /**
     * Called from onCreateView before any adapter exists, so the adapter may miss the width here;
     * the builders in onCreateView and updatePlanEntriesList apply viewWidth themselves.
     */
    private fun updateViewSize(conf: Configuration) {
        super.updateViewsWithScreenWidth(conf)
        viewWidth = screenWidth.toInt()
        // The title layout must sit in a RelativeLayout, or this cast throws.
        val layoutParamsPlanTitle = binding.planTitleLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParamsPlanTitle.width = viewWidth
        binding.planTitleLayout.layoutParams = layoutParamsPlanTitle
        planEntryAdapter?.setViewWidth(viewWidth)
    }

    override fun onDestroyView() {
        // Pending requests are stopped before the view goes, since their callbacks write into
        // binding.
        stopAllAsyncTask()

        super.onDestroyView()
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    /**
     * Without a plan or plan id only the cache is read. Whichever result comes back last decides
     * what the list shows.
     */
    override fun loadData() {
        // load from cache
        loadPlanEntriesCached()

        // load from server
        plan?.planId?.let { loadPlanEntries(it) }
    }

    /**
     * LOAD_PLAN_REQUEST is the id that onSuccess matches to route the server answer into the list.
     */
    private fun loadPlanEntries(planId: Int) {
        planEntryRepo
            .value
            .requestPlanEntries(planId)
            .subscribe(getObserverFollowable(LOAD_PLAN_REQUEST, context))
    }

    /**
     * The cache key joins the text and the plan id, for example plan id 42 gives "PlanEntries42".
     * The subscription goes into bag so it can be disposed with the other requests.
     */
    private fun loadPlanEntriesCached() {
        bag.add(
            planEntryCacheManger
                .value
                .retrievePlanEntries("PlanEntries" + plan?.planId)
                .doOnSubscribe { preRequest(CACHE_PLAN_ENTRIES) }
                .subscribe(
                    { response ->
                        response?.let { onSuccess(it, CACHE_PLAN_ENTRIES) }
                    },
                    { error ->
                        error?.let { onFail(it, CACHE_PLAN_ENTRIES, context) }
                    },
                    {
                        onComplete(CACHE_PLAN_ENTRIES)
                    }
                )
        )
    }

    /**
     * Cache and server answers are handled alike. Any other id only reaches the parent, whose
     * result is returned.
     */
    override fun <T> onSuccess(data: T, responseId: Int): Boolean? {
        when (responseId) {
            LOAD_PLAN_REQUEST -> updatePlanEntriesList(data as PlanEntriesResponse)

            CACHE_PLAN_ENTRIES -> updatePlanEntriesList(data as PlanEntriesResponse)
        }

        return super.onSuccess(data, responseId)
    }

    private fun updatePlanEntriesList(result: PlanEntriesResponse?) {
        if (result != null) {
            // Every loaded entry is marked unlocked, whatever its stored state.
            planEntries = result.planEntries as ArrayList<PlanEntry>?
            planEntries?.forEach {
                it.unlocked = true
            }
            completedPlanEntries = result.completedPlanEntries as ArrayList<Int>?

            planEntries?.let {
                // The adapter is built only once and then reused. Later loads put their entries
                // and completed ids into it and set it on the list again.
                if (planEntryAdapter == null) {
                    planEntryAdapter = PlanEntryAdapter(
                        mParentActivity,
                        android.R.layout.simple_list_item_1,
                        R.id.workoutTitleTextView,
                        planEntries,
                        completedPlanEntries,
                        plan
                    ).apply {
                        setViewWidth(viewWidth)
                    }
                } else {
                    // The adapter gets the current plan and completed ids before its rows are
                    // swapped for the new entries.
                    planEntryAdapter?.updateWorkoutData(plan, completedPlanEntries)
                    planEntryAdapter?.clear()
                    planEntryAdapter?.addAll(it)
                }
                binding.planEntriesListView.adapter = planEntryAdapter
            }

            // Set once any non-null response arrives, even one without entries, which also lets a
            // later pull to refresh stop at once.
            isLoaded = true
            binding.swipeLayout.isRefreshing = false
        }
    }

    override fun clearData() {
    }

    companion object {
        /**
         * Key under which newInstance stores the plan and onCreate reads it back.
         */
        private const val PLAN_KEY = "plan"
        /**
         * Request ids are distinct so onSuccess can tell server and cache answers apart.
         */
        private const val LOAD_PLAN_REQUEST = 123
        private const val CACHE_PLAN_ENTRIES = 1234

        /**
         * Use this factory method to create a new instance of
         * this fragment
         *
         * @return A new instance of fragment SeriesEntriesOverviewFragment.
         */
        fun newInstance(plan: Plan?): SeriesEntriesOverviewFragment {
            // The plan travels as a Parcelable in the arguments.
            return SeriesEntriesOverviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PLAN_KEY, plan)
                }
            }
        }
    }
}
