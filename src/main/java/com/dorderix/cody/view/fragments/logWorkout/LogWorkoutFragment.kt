/*
 * Builds a screen listing the user's subscribed workout plans above a column of tappable workout
 * activity cells. onCreateView inflates the binding and calls loadData, which asks both the plan
 * cache and the server; cache results reach onSuccess, which fills the shared plans list, sizes
 * the list view and creates the adapter once. Taps on a plan or an activity wait for the ripple
 * delay, then ask the host activity, as a FragmentHelper, to open the next view. The container
 * width is derived from the configuration at creation and again on every configuration change.
 */
package com.dorderix.cody.view.fragments.logWorkout

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentLogWorkoutBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.logWorkout.SubscribedPlansAdapter
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.java.KoinJavaComponent

import kotlin.math.ceil

/**
 * Fragment for the log workout view. Enabling the user to log his workout.
 */
class LogWorkoutFragment : RequestsParentFragment() {
    //region properties
    private var _binding: FragmentLogWorkoutBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    private lateinit var subscribedPlansAdapter: SubscribedPlansAdapter
    /**
     * The adapter holds this same list instance, so once the adapter exists, onSuccess edits the
     * list in place rather than replacing it.
     */
    private lateinit var plans: MutableList<Plan?>

    /**
     * Set in onAttach; while it is null, the activity cells get no icon and no click listener.
     */
    private var mParentActivity: ParentActivity? = null

    /** The Plan cache.  */
    private val planCache: Lazy<PlanCache> =
        KoinJavaComponent.inject(
            PlanCache::class.java
        )
    /**
     * Resolved through Koin only when value is first read in loadData.
     */
    private val planRepo: Lazy<PlanRepo> =
        KoinJavaComponent.inject(
            PlanRepo::class.java
        )
    //endregion
    //region Lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLogWorkoutBinding.inflate(inflater)

        // Set up the action bar
        val topNavTitle =
            context?.resources?.getString(R.string.log_class_top_nav_title)
        loadActionBar(binding.root, topNavTitle, R.drawable.back_cross)

        //Init the workout plans list adapter.
        if (::subscribedPlansAdapter.isInitialized && ::plans.isInitialized) {
            // Both fields outlive a destroyed view, so a recreated view gets a new adapter over
            // the kept plans list; on first creation this is skipped and onSuccess builds the
            // adapter instead.
            subscribedPlansAdapter =
                SubscribedPlansAdapter(
                    mParentActivity,
                    android.R.layout.simple_list_item_1,
                    plans
                )
            binding.subscribedPlansListView.adapter = subscribedPlansAdapter
        }

        //Try to load the data from the server or the cache.
        loadData()

        // Open the selected plan's entries once the ripple effect has played.
        binding.subscribedPlansListView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val plan =
                    binding.subscribedPlansListView.getItemAtPosition(position) as Plan
                // The delay lets the ripple play before the entries view replaces this one.
                Handler().postDelayed({ openPlanEntries(plan) }, Constants.RIPPLE_DELAYED.toLong())
            }

        // Stops the scrolling parent from stealing the gesture so the list can scroll inside it;
        // returning false leaves the event to the list's normal handling.
        binding.subscribedPlansListView.setOnTouchListener { v: View, _: MotionEvent? ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        //Adjust the view´s size.
        updateViewSize(resources.configuration)

        // Add a layout item for every workout activity.
        Constants.workoutActivities.forEach {
            // Not attached here; the cell is added to the container explicitly at the end of each
            // pass.
            val layout = inflater.inflate(R.layout.cell_log_workout_activity, container, false)
            val activityTitleTextView: TextView = layout.findViewById(R.id.activityNameTextView)
            val activityImageView: ImageView = layout.findViewById(R.id.workoutActivityImageView)

            activityTitleTextView.typeface = Constants.sArquitectaBold
            activityTitleTextView.letterSpacing = 0.18f
            activityTitleTextView.text = it.title

            mParentActivity?.let { activity ->
                val drawableName: String = it.title + DRAWABLE_SUFFIX

                // The name is built from the title, so a title "Yoga" would look up "yoga_icon"
                // among the host package's drawables.
                val drawableID = resources.getIdentifier(drawableName.lowercase(), DRAWABLE_IDENTIFIER, activity.packageName)

                activityImageView.setImageDrawable(ContextCompat.getDrawable(activity, drawableID))
                // After the ripple delay, the tapped workout activity is passed to openCheckInView
                // together with null.
                layout.setOnClickListener { _ ->
                    Handler().postDelayed(
                            { (activity as FragmentHelper).openCheckInView(it, null) },
                            Constants.RIPPLE_DELAYED.toLong()
                    )
                }
            }
            binding.linearLayoutContainer.addView(layout)
        }

        screenName = "Activities View"

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }

    /**
     * Below 720dp of width the container takes the full screen width in pixels; otherwise it is
     * capped, for example a 1024x600dp screen gives min(720, ceil(600*0.9)=540)=540dp, which is
     * 1080px at density 2.
     */
    private fun updateViewSize(conf: Configuration) {
        val maxWidth = 720
        val maxHeightPercentage = 0.9
        val widthDp = conf.screenWidthDp
        var widthPixel = resources.displayMetrics.widthPixels

        if (widthDp >= maxWidth) {
            widthPixel = (ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, maxWidth.coerceAtMost(ceil(conf.screenHeightDp * maxHeightPercentage).toInt())
                    .toFloat(), resources.displayMetrics
            ).toDouble()).toInt())
        }

        // Assumes the container's parent is a FrameLayout; any other parent makes this cast throw.
        val bodyLayoutParams = binding.linearLayoutContainer.layoutParams as FrameLayout.LayoutParams

        bodyLayoutParams.width = widthPixel
        binding.linearLayoutContainer.layoutParams = bodyLayoutParams
    }

    override fun onDestroyView() {
        // Disposes pending requests before the view goes, so no callback touches a discarded
        // binding.
        stopAllAsyncTask()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopped again here because the fragment can outlive its view; the binding is dropped
        // only when the fragment itself is destroyed.
        stopAllAsyncTask()
        _binding = null
    }
    //endregion

    protected fun openPlanEntries(selectedPlan: Plan) {
        // The selected plan is handed to the entries fragment, which the host opens with animation
        // if it implements FragmentHelper.
        val entriesOverviewFragment: Fragment = SeriesEntriesOverviewFragment.newInstance(selectedPlan)
        (mParentActivity as FragmentHelper?)?.openViewWithAnimation(
            entriesOverviewFragment,
            true
        )
    }

    /**
     * Tries to load the user´s plans from the cache or network.
     */
    override fun loadData() {
        // Fetch the plans from the local cache.
        reqBag.add(
            planCache.value.requestUserPlansCacheInFile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { userPlans: ArrayList<Plan>? ->
                        onSuccess(
                            userPlans,
                            LOAD_USER_PLANS_FROM_CACHE
                        )
                    },
                    { throwable: Throwable -> onFail(throwable, LOAD_USER_PLANS_FROM_CACHE, context) },
                )
        )

        // Fetch the plans from server.
        planRepo.value.requestUserPlansFromServer()
            .subscribe(getObserver(LOAD_USER_PLANS, context))
    }

    override fun clearData() {}

    /**
     * Every result is treated as a list of plans, whichever request id delivered it.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        @Suppress("UNCHECKED_CAST")
        val userPlans = data as ArrayList<Plan?>
        // Keep the list instance the adapter already holds.
        if (!::plans.isInitialized) {
            plans = userPlans
        } else {
            plans.clear()
            plans.addAll(userPlans)
        }
        val paramsListView = binding.subscribedPlansListView.layoutParams as LinearLayout.LayoutParams

        // Limit the list view's height when there are more than three plans.
        if(plans.size > 3) {
            // With four or more plans the list is fixed at 214dp (428px at density 2) and scrolls;
            // with three or fewer it wraps its content.
            paramsListView.height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 214f, resources.displayMetrics).toInt()
        } else {
            paramsListView.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        //Init the workout plans list adapter.
        if (!::subscribedPlansAdapter.isInitialized) {
            // Created only on the first result; later results reach the adapter through the shared
            // plans list.
            subscribedPlansAdapter =
                SubscribedPlansAdapter(
                    mParentActivity,
                    android.R.layout.simple_list_item_1,
                    plans
                )
            binding.subscribedPlansListView.adapter = subscribedPlansAdapter
        }

        // The parent class's handling of the result decides what is returned.
        return super.onSuccess(data, id)
    }


    companion object {
        //region Load Data IDs
        /** The constant LOAD_USER_PLANS.  */
        private const val LOAD_USER_PLANS = 123
        /**
         * These ids tell onSuccess, onFail and getObserver which request a callback belongs to.
         */
        private const val LOAD_USER_PLANS_FROM_CACHE = 124
        //endregion

        private const val DRAWABLE_IDENTIFIER: String = "drawable"
        /**
         * Appended to each activity title to form the drawable name looked up for its cell icon.
         */
        private const val DRAWABLE_SUFFIX: String = "_icon"
    }
}
