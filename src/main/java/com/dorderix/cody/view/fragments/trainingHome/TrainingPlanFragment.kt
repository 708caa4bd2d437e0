/*
 * Shows one training plan, chosen by the id in the fragment arguments: its cover, coaches, title,
 * a three-page pager (overview, classes, plan timeline feed) and a subscribe button. Each request
 * goes through the parent's observer under an integer id. onSuccess, onComplete and the retry
 * stream dispatch on that id. A loaded plan is pushed into the shared view model's plan subject,
 * and runOnBackGroundCode observes that subject to redraw the header and button. The download
 * receiver is registered in onStart and unregistered in onStop, so it listens only while the
 * fragment is started.
 */
package com.dorderix.cody.view.fragments.trainingHome

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentTrainingPlanNewBinding
import com.dorderix.cody.model.apiRepo.PlanRepo
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanSubscription
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.viewpagerAdapter.TrainingPlanAdapter
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.subscription.FreeTrialDetailsFragment
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.TrainingPlanFragmentViewModel
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.dorderix.cody.view.lib.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainingPlanFragment : RequestsParentFragment() {

    /**
     * Valid only between onCreateView and onDestroyView, which nulls _binding; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentTrainingPlanNewBinding? = null

    val planRepo by inject<PlanRepo>()
    /**
     * Assumes the application object is an AloMovesApplication; its refreshPublisher is told
     * "plans" after every subscribe or unsubscribe result.
     */
    val connectingViewModel by lazy { (context?.applicationContext as AloMovesApplication).connectingViewModel }
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the plan subject and cache
     * outlive this fragment's view.
     */
    private val trainingPlanFragmentViewModel: TrainingPlanFragmentViewModel by sharedViewModel()
    /**
     * Stays null until the first LOAD_PLAN success; most button and retry paths do nothing while
     * it is null.
     */
    var mPlan: Plan? = null
    private val downloadReceiver: DownloadReceiverViewModel by sharedViewModel()


    /**
     * Falls back to 0 when there are no arguments; newInstance always stores the id.
     */
    val planId: Int by lazy {
        arguments?.getInt(PLAN_ID) ?: 0
    }
    val elements: OverViewFragment by lazy {
        OverViewFragment.newInstance()
    }

    /**
     * Order matters: updateView selects index 1, the classes page, and onPageScrolled treats index
     * 2, the feed, specially. For planId 42 the feed path is "api/v1/plans/42/timeline"; Locale.US
     * keeps the digits ASCII.
     */
    val frags: ArrayList<Fragment> by lazy {
        arrayListOf(elements, ClassesInSeriesFragment.newInstance(), FeedFragment.newInstance(String.format(Locale.US, "api/v1/plans/%d/timeline", planId), true, null))
    }


    /**
     * Lazy, so the adapter and its pages are built once per fragment instance and reused when the
     * view is recreated.
     */
    private val trainingPlanAdapter by lazy {
        TrainingPlanAdapter(childFragmentManager, frags)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentTrainingPlanNewBinding.inflate(inflater)
        return binding.root
    }

    private fun loadPlan() {
        // Tagged LOAD_PLAN so onSuccess can route the result and retryCalls can reissue it.
        trainingPlanFragmentViewModel.getPlan(planId).subscribe(getObserverFollowable(LOAD_PLAN, context))
    }

    private fun requestPlanEntriesTask() {
        trainingPlanFragmentViewModel.requestPlanEntries(planId).subscribe(getObserverFollowable(PLAN_ENTRIES_REQUEST, context))
    }


    /**
     * Only subscribe and unsubscribe show the spinner; onComplete hides it for the same two ids.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        when (id) {
            REQUEST_SUBSCRIBE, REQUEST_UNSUBSCRIBE -> binding.trainingSubsProgress.visibility = View.VISIBLE
        }
    }

    /**
     * In the LOAD_PLAN branch, updateView runs before mPlan is assigned, so its mPlan == null
     * check is true only on the first load. The plan is then pushed into the subject, whose
     * observer calls updatePlanView again.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            LOAD_PLAN -> {
                updateView(data as Plan)
                mPlan = data
                mPlan?.let {
                    updateSubscribeButton()
                    trainingPlanFragmentViewModel.plan.onNext(it)
                }
            }
            else -> {
                // Every other id, PLAN_ENTRIES_REQUEST included, first re-reads the latest plan
                // from the subject and ends by writing it back to the cache.
                mPlan = trainingPlanFragmentViewModel.plan.value
                when (id) {
                    REQUEST_SUBSCRIBE -> {
                        mPlan?.apply {
                            // A response that is not a PlanSubscription sets subscription to null,
                            // and updateSubscribeButton then treats the plan as not subscribed.
                            subscription = data as? PlanSubscription
                        }
                        updateSubscribeButton()
                        connectingViewModel.refreshPublisher.onNext("plans")
                    }
                    REQUEST_UNSUBSCRIBE -> {
                        mPlan?.apply {
                            subscription = data as? PlanSubscription
                        }
                        updateSubscribeButton()
                        connectingViewModel.refreshPublisher.onNext("plans")
                    }
                }
                trainingPlanFragmentViewModel.updatePlanInCache(mPlan)
            }
        }
        return super.onSuccess(data, id)
    }

    private fun updatePlanView(result: Plan) {
        updateView(result)
        updateSubscribeButton()
    }


    override fun onComplete(id: Int) {
        super.onComplete(id)
        // isVisible guards the binding, because a request can finish after the view has been
        // destroyed.
        if (isVisible && (id == REQUEST_SUBSCRIBE || id == REQUEST_UNSUBSCRIBE)) {
            binding.trainingSubsProgress.visibility = View.GONE
        }
    }

    override fun userUpdate(user: User) {
        super.userUpdate(user)
        // A change of user can change membership flags, so the button state is recomputed.
        updateSubscribeButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadReceiver.planId = planId
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onConfigurationChanged()
    }

    /**
     * Runs on tablets only. It writes the same guideline percentages and cover ratio into both the
     * start and end constraint sets, so the motion transition keeps the same margins at either
     * end. requestLayout and invalidate then apply the edited sets.
     */
    fun onConfigurationChanged() {
        if (resources.getBoolean(R.bool.is_tablet)) {
            val startGuideline = getFloatFromResources(R.dimen.start_margin)
            val endGuideline = getFloatFromResources(R.dimen.end_margin)
            binding.motion.apply {
                getConstraintSet(R.id.start)?.let {
                    it.setGuidelinePercent(R.id.guideline, startGuideline)
                    it.setGuidelinePercent(R.id.guideline2, endGuideline)
                    it.setDimensionRatio(R.id.frag_training_plan_cover, getString(R.string.image_ratio))
                }
                getConstraintSet(R.id.end)?.let {
                    it.setGuidelinePercent(R.id.guideline, startGuideline)
                    it.setGuidelinePercent(R.id.guideline2, endGuideline)
                    it.setDimensionRatio(R.id.frag_training_plan_cover, getString(R.string.image_ratio))
                }
            }

            binding.motion.requestLayout()
            binding.motion.invalidate()

        }

    }

    /**
     * One receiver is registered for two actions. The single unregisterReceiver call in onStop
     * removes both registrations.
     */
    private fun registerDownloadRecover() {
        val filter = IntentFilter("com.dorderix.cody.downloader.PUBLISH_PLAN")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(downloadReceiver.mReceiver, filter) }
        val workoutFilter = IntentFilter("com.dorderix.cody.downloader.PUBLISH_WORKOUT")
        workoutFilter.addCategory(Intent.CATEGORY_DEFAULT)
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(downloadReceiver.mReceiver, workoutFilter) }
    }


    override fun onStop() {
        super.onStop()

        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(downloadReceiver.mReceiver) }
    }

    override fun onStart() {
        super.onStart()
        registerDownloadRecover()
    }

    private fun updateView(plan: Plan) {
        // Prefers the mobile banner and falls back to the cover. If the banner fails to load,
        // Glide's error request tries the cover. With neither URL, nothing is loaded.
        val url1 = plan.bannerPhotoMobile?.url ?: plan.coverImage?.url

        val url2 = plan.coverImage?.url

        if (url1 != null) {
            context?.let {
                Glide.with(it).load(url1).error(Glide.with(it).load(url2)).into(binding.fragTrainingPlanCover)
            }
        }

        binding.ownerNametextView.text = getCoachesName(plan.coaches)
        binding.titleTextView.text = plan.title

        // On the first load only, a plan the current user already subscribes to opens on the
        // classes page.
        if (mPlan == null && plan.subscription != null && user?.userID == plan.subscription?.userId) {
            binding.fragTrainingPlanViewPager.setCurrentItem(1, true)

        }


    }

    /**
     * Skips coaches missing a first or last name and joins the rest with " & ". Example: Ann Lee,
     * a coach with no last name, and Bo Kim give "Ann Lee & Bo Kim". A null or empty list gives
     * "".
     */
    private fun getCoachesName(coaches: List<User>?): String {
        val builder = StringBuilder()
        builder.append("")
        coaches?.let { coaches ->
            coaches.forEachIndexed { i, coach ->
                if (coach.name != null && coach.lastName != null) {
                    if (builder.isNotEmpty()) {
                        builder.append(" & ")
                    }
                    builder.append(coach.name).append(" ").append(coach.lastName)
                }


            }
        }
        return builder.toString()
    }


    /**
     * With a loaded plan and a subscriber user, a membership-based subscription shows
     * "unsubscribe", the user's own subscription hides the button, and otherwise "add to my
     * practice" with a plus sign is shown. A user with an activated subscription sees "subscribe"
     * unless the plan is already theirs. In the last branch the button is only ever hidden, never
     * shown.
     */
    private fun updateSubscribeButton() {
        val plansub = mPlan
        if (plansub != null && user != null && user?.isSubscriber == true) {
            if (mPlan?.subscription?.usedMembershipSubscription == true) {
                binding.subscribeLayout.visibility = View.VISIBLE
                binding.plusTextView.visibility = View.GONE

                binding.subscribeTextView.text = resources.getString(R.string.unsubscribe)
            } else if (mPlan?.subscription != null && user?.userID == mPlan?.subscription?.userId) {
                binding.subscribeLayout.visibility = View.GONE
            } else {
                binding.subscribeLayout.visibility = View.VISIBLE
                binding.subscribeTextView.text = resources.getString(R.string.add_to_my_practice)
                binding.plusTextView.visibility = View.VISIBLE
            }
        } else if (user != null && user?.isActivateSubscription == true) {
            if (mPlan?.subscription != null && user?.userID == mPlan?.subscription?.userId) {
                binding.subscribeLayout.visibility = View.GONE
            } else {

                binding.subscribeLayout.visibility = View.VISIBLE
                binding.subscribeTextView.text = resources.getString(R.string.subscribe)
                binding.plusTextView.visibility = View.GONE
            }
        } else {
            if (mPlan?.subscription != null && user?.userID == mPlan?.subscription?.userId) {
                binding.subscribeLayout.visibility = View.GONE

            }
        }

        // Reset to false on every update; subscribeButtonClicked reads it to choose between the
        // subscribe flow and the leave dialog.
        binding.subscribeLayout.tag = false
    }

    private fun subscribeButtonClicked() {
        mPlan?.let { plan ->

            if (!(binding.subscribeLayout.tag as Boolean)) {


                // True for a signed-in non-subscriber whose plan has no subscription yet.
                val isCurrentMemberShip = (user != null && user?.isSubscriber == false && plan.subscription == null)

                if (isCurrentMemberShip) {
                    if (user?.isActivateSubscription == false) {
                        // Paid plans go through an in-app purchase
                        if (plan.price.value > 0f && plan.iap_id != null && plan.iap_id.isNotEmpty()) {
                            // The purchase event is logged with user id 0 when no user is set. The
                            // purchase does nothing if MainActivity.instance is null.
                            Utils.logPurchaseEvent(context, "Subscribe", plan.iap_id, plan.title, user?.userID ?: 0)
                            MainActivity.instance?.purchaseItem(plan.iap_id)
                        } else {
                            // Free plans, or plans without an iap_id, are subscribed to directly.
                            subscribeToPlanWithTransaction(plan)
                        }
                    } else {
                        (context as FragmentHelper).openViewWithAnimation(FreeTrialDetailsFragment(), true)
                    }

                } else if (plan.subscription == null) {
                    // Reached by users who are not in the membership case (such as subscribers)
                    // when the plan has no subscription yet.
                    subscribeToPlanWithTransaction(plan)

                } else {
                    // An existing subscription leads to a confirmation before removal.
                    openRemovePlanAlertDialog()
                }
            } else {
                openAlertDialog()
            }
        }
    }

    private fun subscribeToPlanWithTransaction(plan: Plan) {
        requestSubscribe(plan)
    }


    private fun requestSubscribe(plan: Plan?) {
        // plan!! throws on null; the click and retry paths pass it only after checking mPlan.
        planRepo.requestSubscribe(plan!!, null).subscribe(getObserver(REQUEST_SUBSCRIBE, context))
    }


    private fun requestUnSubscribe() {
        // Sends 0 when the plan has no subscription id.
        trainingPlanFragmentViewModel.requestUnSubscribe(mPlan?.subscription?.subscriptionId
                ?: 0).subscribe(getObserver(REQUEST_UNSUBSCRIBE, context))
    }

    /**
     * "Yes" triggers requestUnSubscribe, whose result comes back through onSuccess under
     * REQUEST_UNSUBSCRIBE.
     */
    private fun openRemovePlanAlertDialog() {
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.ProgressDialogStyleDark))
                .setTitle(R.string.confirmation)
                .setMessage("${resources.getString(R.string.remove_plan_alert_message)}")
                .setPositiveButton(R.string.yes) { dialog, which ->
                    requestUnSubscribe()
                }
                .setNegativeButton(R.string.no) { diallog, which ->
                }
                .show()
    }

    private fun openAlertDialog() {
        mPlan?.let { plan ->
            val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.ProgressDialogStyleDark))
            dialogBuilder.setTitle(R.string.confirmation)
                    .setMessage(R.string.leave_plan_alert_message)
                    .setPositiveButton(R.string.yes) { dialog, which ->
                        plan.subscription?.let {
                            trainingPlanFragmentViewModel.requestUnSubscribe(it.subscriptionId)

                        }
                    }
                    .setNegativeButton(R.string.no) { diallog, which ->
                    }
                    .show()
        }


    }


    /**
     * Loads only when no plan is held yet, so a recreated view reuses the plan kept in mPlan.
     * Everything else here binds listeners to the current view.
     */
    override fun onResumeOnceCallInViewLife() {
        super.onResumeOnceCallInViewLife()
        if (mPlan == null) {
            loadPlan()
            requestPlanEntriesTask()
        }
        binding.fragTrainingPlanViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // When the pager sits on the feed page, the motion layout is pushed to its end
                // state and locked there, and the pager is narrowed to the guidelines. Any other
                // page restores full width and allows returning to the start.
                if (position == 2) {
                    binding.motion.transitionToEnd()
                    binding.motion.allowStartToPosition = false
                    binding.fragTrainingPlanViewPager.layoutParams = (binding.fragTrainingPlanViewPager.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = R.id.guideline
                        endToEnd = R.id.guideline2
                    }

                } else {
                    binding.motion.allowStartToPosition = true
                    binding.fragTrainingPlanViewPager.layoutParams = (binding.fragTrainingPlanViewPager.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    }

                }
            }

            override fun onPageSelected(position: Int) {

            }


        })
        // Links the tabs to the pager; the tab titles come from the adapter.
        binding.fragTrainingPlanTabLayout.setupWithViewPager(binding.fragTrainingPlanViewPager)

        binding.subscribeLayout.setOnClickListener {
            // Clicks are ignored until a plan has loaded.
            if (mPlan != null) {
                subscribeButtonClicked()
            }
        }

        binding.backImageViewButton2.setOnClickListener {
            (context as ParentActivity).onBackPressed()
        }


        // Touches inside the pager's vertical band are moved into the pager's coordinates and
        // handed to it, and consumed. Touches outside the band, or any exception, return false so
        // the motion layout handles them.
        binding.motion.setOnTouchListener { v, event ->
            try {
                if (binding.fragTrainingPlanViewPager.y <= event.y && event.y <= binding.fragTrainingPlanViewPager.y + binding.fragTrainingPlanViewPager.height) {

                    binding.fragTrainingPlanViewPager.onTouchEvent(event.updateMotionEventLocation(binding.fragTrainingPlanViewPager))
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }

        }

        mPlan?.let {
            updatePlanView(it)
        }


        // The adapter is attached 100 ms later, and only if the fragment is still resumed. Pages
        // are created after the first frame rather than during this call.
        if (binding.fragTrainingPlanViewPager.adapter == null) {
            binding.fragTrainingPlanViewPager.offscreenPageLimit = 1
            binding.fragTrainingPlanViewPager.postDelayed({
                if (isResumed) {
                    binding.fragTrainingPlanViewPager.adapter = trainingPlanAdapter
                }
            }, 100)

        }
        // After 2000 ms the offscreen limit rises from 1 to 3, which with three pages keeps all of
        // them alive.
        binding.fragTrainingPlanViewPager.postDelayed({
            if (isResumed)
                binding.fragTrainingPlanViewPager.offscreenPageLimit = 3
        }, 2000)
    }

    override fun runOnBackGroundCode() {
        super.runOnBackGroundCode()
        // distinct drops any plan equal to one already emitted, so repeated pushes of the same
        // plan do not redraw. Errors are swallowed.
        add(trainingPlanFragmentViewModel.plan.observeOn(AndroidSchedulers.mainThread()).distinct().subscribe({
            updatePlanView(it)
        },
                {

                }), bag)

        trainingPlanAdapter.fragments

        // distinctUntilChanged ignores a retry id that repeats the previous one, and the 200 ms
        // delay spaces reissued requests. Each id maps back to the request that produced it.
        add(retryCalls.distinctUntilChanged()
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe { callId ->

                    when (callId) {
                        LOAD_PLAN -> {
                            loadPlan()
                        }
                        PLAN_ENTRIES_REQUEST -> {
                            requestPlanEntriesTask()
                        }
                        REQUEST_UNSUBSCRIBE -> {
                            mPlan?.apply {
                                requestUnSubscribe()
                            }
                        }
                        REQUEST_SUBSCRIBE -> {
                            mPlan?.apply {
                                requestSubscribe(mPlan)
                            }
                        }
                    }
                }, bag)

    }

    override fun onDestroyView() {
        // Listeners are cleared while the binding still exists; _binding is nulled only after
        // super.onDestroyView.
        binding.fragTrainingPlanViewPager.clearOnPageChangeListeners()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val PLAN_ID = "planId"
        /**
         * Request ids must stay distinct from each other, because onSuccess, onComplete and the
         * retry stream all tell requests apart by them.
         */
        private const val LOAD_PLAN = 127

        private const val PLAN_ENTRIES_REQUEST = 123
        private const val REQUEST_SUBSCRIBE = 126
        private const val REQUEST_UNSUBSCRIBE = 128

        @JvmStatic
        fun newInstance(planId: Int): TrainingPlanFragment {
            val fragment = TrainingPlanFragment()
            val args = Bundle()
            args.putInt(PLAN_ID, planId)
            fragment.arguments = args
            return fragment

        }
    }
}
