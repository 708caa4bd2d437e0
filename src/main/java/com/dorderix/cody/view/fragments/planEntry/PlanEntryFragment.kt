/*
 * Shows one plan entry: a header with the video thumbnail, title and duration, coach line, parent
 * plan link and a save toggle, plus a pager with an overview tab and a timeline feed tab. The
 * entry comes from a cache first and then from the network, and each distinct value pushed into
 * PlanEntryViewModel.planEntry becomes the fragment's planEntry and rebinds the header through
 * bindDate. Requests are tagged with the integer ids in the companion object, and onSuccess,
 * preRequest and onComplete branch on those ids. Offline download state arrives both from a
 * one-off database check and from local broadcasts relayed by DownloadReceiverViewModel, and
 * updateDownloadView turns it into button and progress ring states. The receiver is registered in
 * onStart and unregistered in onStop, and the view-bound subscriptions are set up in
 * runOnBackGroundCode and onResumeOnceCallInViewLife.
 */
package com.dorderix.cody.view.fragments.planEntry

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentPlanEntry2Binding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.responses.AddToFavoriteResponse
import com.dorderix.cody.model.util.DebounceFirstElementChangeRelease
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.intoWorkout
import com.dorderix.cody.model.util.observeOnly
import com.dorderix.cody.model.util.saveImage
import com.dorderix.cody.model.util.sendBroadCastForDownloadsChanged
import com.dorderix.cody.services.DownloaderWakefulReceiver
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.viewpagerAdapter.TrainingPlanAdapter
import com.dorderix.cody.view.coach.CoachFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.subscription.FreeTrialDetailsFragment
import com.dorderix.cody.view.fragments.trainingHome.TrainingPlanFragment
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.dorderix.cody.view.menu.downloads.DownloadsFragment
import com.dorderix.cody.view.menu.settings.ConnectionSettingsFragment
import com.dorderix.cody.view.videoPlayer.PlayerActivity
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

import timber.log.Timber

class PlanEntryFragment : RequestsParentFragment() {

    /**
     * Read from the arguments in onCreate; it keys the cache lookup, the network request, the feed
     * URL and the saved thumbnail.
     */
    var planEntryId: Int? = null
    /**
     * When true, tapping the plan title opens the parent plan; when false, the same tap goes back.
     */
    private var openPlan: Boolean = false
    /**
     * Counts every plan in the last LOAD_USER_PLANS result, so it can be larger than mUserPlans
     * when plan ids repeat.
     */
    private var mUserPlansCount: Int = 0
    var planEntry: PlanEntry? = null
    /**
     * Stays null until the user's plans load; while null, updateMediaViewUi hides the download
     * button for non-subscribers even when the entry is unlocked.
     */
    private var mUserPlans: HashSet<Int>? = null
    val connectingViewModel: ConnectingViewModel by lazy {
        (context?.applicationContext as AloMovesApplication).connectingViewModel
    }
    /**
     * Bytes downloaded so far for this entry's mp4; CHECK_DOWNLOAD_VIDEO resets it to the stored
     * total, and workout broadcasts then add to it.
     */
    private var downloadedBytes: Long = 0
    /**
     * Expected video size in whole megabytes, used as the denominator for progress; 0 means
     * unknown and shows as no progress.
     */
    private var expectedSizeMB: Int = 0

    private val downloadReceiver: DownloadReceiverViewModel by viewModel()

    /**
     * Runs only on tablets, judged by the is_tablet boolean resource.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isTablet()) {
            //adjust margin for tablet view
            val constraintStart = binding.fragPlanEntryMotion.getConstraintSet(R.id.start)
            val constraintEnd = binding.fragPlanEntryMotion.getConstraintSet(R.id.end)
            constraintStart?.setGuidelinePercent(
                R.id.guideline,
                getFloatFromResources(R.dimen.start_margin)
            )
            constraintStart?.setGuidelinePercent(
                R.id.guideline2,
                getFloatFromResources(R.dimen.end_margin)
            )
            constraintStart?.setGuidelinePercent(
                R.id.guideline3,
                getFloatFromResources(R.dimen.start_margin)
            )
            constraintStart?.setGuidelinePercent(
                R.id.guideline4,
                getFloatFromResources(R.dimen.end_margin)
            )
            constraintStart?.setDimensionRatio(R.id.mediaView, "h,1.7:1")

            constraintEnd?.setGuidelinePercent(
                R.id.guideline,
                getFloatFromResources(R.dimen.start_margin)
            )
            constraintEnd?.setGuidelinePercent(
                R.id.guideline2,
                getFloatFromResources(R.dimen.end_margin)
            )
            constraintEnd?.setGuidelinePercent(
                R.id.guideline3,
                getFloatFromResources(R.dimen.start_margin)
            )
            constraintEnd?.setGuidelinePercent(
                R.id.guideline4,
                getFloatFromResources(R.dimen.end_margin)
            )
            constraintEnd?.setDimensionRatio(R.id.mediaView, "h,1.7:1")
            // Changing a ConstraintSet does not relayout by itself, so the layout is requested and
            // redrawn here.
            binding.fragPlanEntryMotion.requestLayout()
            binding.fragPlanEntryMotion.invalidate()
        }
    }

    val viewModel: PlanEntryViewModel by activityViewModels()
    private var _binding: FragmentPlanEntry2Binding? = null
    /**
     * Valid only between onCreateView and onDestroy; any access outside that window throws on the
     * non-null assertion.
     */
    private val binding: FragmentPlanEntry2Binding
        get() = _binding!!

    private lateinit var adapter: TrainingPlanAdapter


    companion object {
        private const val PLAN_ENTRY = "planEntry"
        private const val PLAN_ENTRY_ID = "planEntryId"
        private const val OPEN_PLAN = "openPlan"
        private const val OPEN_CHECK_IN = "openCheckIn"
        /**
         * Request ids; each one selects a branch in onSuccess, preRequest or onComplete, and
         * REQUEST_PLAN_ENTRY is also the only id the retry stream acts on.
         */
        private const val REQUEST_PLAN_ENTRY = 1234
        private const val CACHED_PLAN = 12345
        private const val ADD_TO_FAVOURITE = 135
        private const val REMOVE_TO_FAVOURITE = 136
        private const val LOAD_USER_PLANS = 138
        private const val CHECK_DOWNLOAD_VIDEO = 140


        /**
         * Only the id and openPlan go into the arguments bundle. A passed entry is written to the
         * cache only when no cached copy exists, so an existing cached copy wins, and the fragment
         * later reads the entry back through loadCachedEntryPlan.
         */
        @JvmStatic
        fun newInstance(
            planEntryId: Int, openPlan: Boolean = false, planEntry: PlanEntry?
        ): PlanEntryFragment {
            val cache = KoinJavaComponent.get<PlanEntryCacheManger>(PlanEntryCacheManger::class.java)
            if (planEntry != null && !cache.isPlanEntryExist(planEntryId))
                cache.cachePlanEntry(planEntry)

            val args = Bundle().also {
                it.putInt(PLAN_ENTRY_ID, planEntryId)
                it.putBoolean(OPEN_PLAN, openPlan)
            }

            val fragment = PlanEntryFragment().also {
                it.arguments = args
            }

            return fragment
        }


    }

    /**
     * Created on first use, so the timeline URL is built from the planEntryId held at that moment;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    val feedFragment: FeedFragment by lazy {
        FeedFragment.newInstance(
            String.format(Locale.US, "api/v1/plan_entries/%d/timeline", planEntryId),
            true,
            null
        )
    }

    /**
     * Page order matters: index 0 is the overview tab and index 1 is the feed, which is the
     * position the page listener checks.
     */
    val fragments: MutableList<Fragment> by lazy {
        arrayListOf<Fragment>(
            OverviewTab(), feedFragment
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPlanEntry2Binding.inflate(inflater)
        return binding.root
    }

    /**
     * The binding is released only in onDestroy, after onDestroyView has already used it to detach
     * the pager.
     */
    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }


    /**
     * Nothing is refreshed when the same user is delivered again. Otherwise the media state, lock
     * icon and save button are rebuilt, because all three depend on the subscriber flag.
     */
    override fun userUpdate(user: User) {
        if (this.user != user) {
            super.userUpdate(user)
            Timber.d("userUpdate")
            updateMediaViewUi(Utility.isConnected(context))
            planEntry?.let { setPlanLockAndComplete(it) }
            setupSubscribeLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is missing, so planEntryId is null only when there are no
        // arguments at all.
        planEntryId = arguments?.getInt(PLAN_ENTRY_ID)
        openPlan = arguments?.getBoolean(OPEN_PLAN) ?: false
        // Creating the view model and reading downloadReceiver.downloadUpdate run on an io thread,
        // so any setup they do happens off the main thread; errors in this Completable are not
        // handled here.
        Completable.fromAction {
            viewModel.create()
            downloadReceiver.downloadUpdate
        }.subscribeOn(Schedulers.io())
            .subscribe()

        // Starts the cache read early; loadData reads the cache again later, together with the
        // network request.
        loadCachedEntryPlan()
    }


    override fun onResumeOnceCallInViewLife() {
        super.onResumeOnceCallInViewLife()
        // The tab titles come from the pager's adapter, which is attached 800 ms later.
        binding.fragPlanEntryTabLayout.setupWithViewPager(binding.fragPlanEntryViewPager)

        // throttleFirst lets the first tap through and drops further taps for two seconds, so a
        // double tap cannot pop two screens.
        binding.toolbar.backImageButton.clicks()
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOnly()
            .subscribe {
                (context as ParentActivity).onBackPressed()
            }.add(bag)

        binding.fragPlanEntryViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting the feed tab forces the header to its collapsed end state and stops it
            // from returning to the start position; any other tab allows that again.
            override fun onPageSelected(position: Int) {

                if (position == 1) {
                    binding.fragPlanEntryMotion.transitionToEnd()
                    binding.fragPlanEntryMotion.allowStartToPosition = false
                } else {
                    binding.fragPlanEntryMotion.allowStartToPosition = true
                }
            }
        })


        // Playback opens only when the entry has a non-empty HLS URL; the player gets the entry id
        // and whatever VideoPlayerExtras string the arguments hold.
        binding.mediaButton.setOnClickListener {
            planEntry?.videoItem?.hls?.let {
                if (it.isNotEmpty()) {
                    // Cleared so ContentActivity does not carry a previously set fragment while
                    // the player is on top.
                    ContentActivity.sCurrentFragment = null
                    val intent = Intent(context, PlayerActivity::class.java)
                    intent.putExtra(PLAN_ENTRY_ID, planEntryId)
                    intent.putExtra(
                        "VideoPlayerExtras",
                        arguments?.getString("VideoPlayerExtras")
                    )
                    startActivity(intent, null)
                }

            }

        }

        adapter = TrainingPlanAdapter(childFragmentManager, fragments)

        // The adapter is attached after 800 ms and the offscreen limit is raised from 1 to 2 after
        // 2000 ms. Each delayed step is skipped when the fragment is no longer visible, so a
        // fragment that has already left does not get a pager.
        binding.fragPlanEntryViewPager.offscreenPageLimit = 1
        binding.fragPlanEntryViewPager.postDelayed({
            if (isVisible)
                binding.fragPlanEntryViewPager.adapter = adapter
        }, 800)
        binding.fragPlanEntryViewPager.postDelayed({
            if (isVisible)
                binding.fragPlanEntryViewPager.offscreenPageLimit = 2
        }, 2000)
    }


    /**
     * loadData runs first. The shared planEntry subject is then seeded only when it has no value
     * yet, so an entry already held by the activity-scoped view model is kept over the local one.
     */
    override fun runOnBackGroundCode() {
        super.runOnBackGroundCode()
        loadData()
        planEntry?.let {
            viewModel.planEntry.onNext(viewModel.planEntry.value ?: it)
        }

        // Consecutive repeats of the same id are dropped, and only REQUEST_PLAN_ENTRY triggers a
        // retry, 200 ms later on the main thread.
        retryCalls
            .distinctUntilChanged()
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it == REQUEST_PLAN_ENTRY) requestPlanEntry()
            }.add(bag)


        // Identical consecutive entries are skipped. Each distinct entry that passes the debounce
        // replaces the local planEntry and rebinds the whole header; errors are only logged.
        viewModel.planEntry
            .distinctUntilChanged()
            .debounce(DebounceFirstElementChangeRelease(3, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pe ->
                planEntry = pe
                bindDate(pe)
            }, { e -> Timber.e(e, "planEntry") }).add(bag)

        // Only feed events for this entry's activityId refresh the timeline, half a second later.
        // This subscription goes into reqBag, unlike the others in this method.
        connectingViewModel.feedUpdateListner
            .filter { it.activityId == planEntry?.activityId }
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                feedFragment.refreshFeedList()
            }, { e -> Timber.e(e, "feed update") }).add(reqBag)



        // Only workout updates for this entry's mp4 URL pass. The cast inside the filter
        // smart-casts the item so downloadedUrl can be read.
        downloadReceiver.downloadUpdate.filter {
            it is DownloadReceiverViewModel.WorkoutDownloadUpdate
        }.filter {
            it as DownloadReceiverViewModel.WorkoutDownloadUpdate
            it.downloadedUrl == planEntry?.videoItem?.mp4
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val any = it
                // Repeats the type check because the filtered stream is still typed by its
                // original element type.
                if (any is DownloadReceiverViewModel.WorkoutDownloadUpdate) {
                    // Holds a running byte count: each workout update adds its
                    // bytes, and updateDownloadView divides the total by 1048576 to get megabytes.
                    downloadedBytes += any.downloadedWorkoutBytes
                    updateDownloadView(any.downloadWorkoutStatus, downloadedBytes, expectedSizeMB)
                }
            }, { e -> Timber.e(e, "downloadUpdate") }).add(bag)
    }

    private fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.is_tablet)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregistration in onStop, so broadcasts reach the receiver only while
        // the fragment is started.
        registerDownloadRecover()
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(downloadReceiver.mReceiver)
        }

    }

    override fun onDestroyView() {

        // Detaching the adapter and setting the offscreen limit to 0 stop the pager from keeping
        // tab fragments alive after the view is gone.
        binding.fragPlanEntryViewPager.setAdapter(null)
        binding.fragPlanEntryViewPager.offscreenPageLimit = 0
        // Iterates over a copy because each commit changes childFragmentManager.fragments.
        // commitNowAllowingStateLoss removes the tabs right away, even when state is already
        // saved.
        if (childFragmentManager.fragments.isNotEmpty()) {
            childFragmentManager.fragments.toMutableList().forEach {
                childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
        }
        super.onDestroyView()
    }

    /**
     * Order of steps: the user's plans (needed to decide on downloads), then the cached entry for
     * a fast first bind, then the network entry.
     */
    override fun loadData() {
        loadUserPlans()
        loadCachedEntryPlan()
        requestPlanEntry()
    }

    /**
     * Does nothing until an entry is known; the result comes back tagged CHECK_DOWNLOAD_VIDEO.
     */
    private fun checkDownLoadVideo() {
        planEntry?.let {
            viewModel.checkDownLoadVideo(it)
                .subscribe(getObserver(CHECK_DOWNLOAD_VIDEO, context))
        }

    }

    private fun loadUserPlans() {
        viewModel.loadUserPlans()
            .subscribe(getObserverFollowable(LOAD_USER_PLANS, context))
    }

    private fun addToFavourite(planEntryId: Int) {
        viewModel.addToFavourite(planEntryId).subscribe(getObserver(ADD_TO_FAVOURITE, context))
    }


    /**
     * The view model may return no request, in which case nothing is subscribed and no progress is
     * shown.
     */
    private fun removeToFavourite() {
        planEntry?.let {
            viewModel.removeToFavourite(it)
                ?.subscribe(getObserver(REMOVE_TO_FAVOURITE, context))
        }
    }

    /**
     * Uses explicit callbacks so the cache read goes through the same preRequest, onSuccess,
     * onFail and onComplete hooks as the network calls. CACHED_PLAN has no branch in this class's
     * onSuccess, so only the parent class handles its result.
     */
    private fun loadCachedEntryPlan() {
        planEntryId?.let { planEntryID ->
            viewModel.loadCachedPlan(planEntryID)
                .doOnSubscribe { preRequest(CACHED_PLAN) }
                .subscribe({ onSuccess(it, CACHED_PLAN) },
                    { onFail(it, CACHED_PLAN, context) }, { onComplete(CACHED_PLAN) })
                .add(bag)
        }

    }

    private fun requestPlanEntry() {
        planEntryId?.let {
            viewModel.requestPlanEntry(it).subscribe(getObserver(REQUEST_PLAN_ENTRY, context))
        }

    }

    /**
     * Each branch casts data to the type its request produces, so a mismatched id would fail with
     * a ClassCastException.
     */
    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        Timber.d("onSuccess")
        when (id) {
            LOAD_USER_PLANS -> {
                (data as List<Plan>).apply {
                    mUserPlansCount = this.size
                    // A new set is built on each load, so plans removed on the server no longer
                    // count; duplicate plan ids collapse into one entry.
                    mUserPlans = HashSet()
                    forEach { mUserPlans?.add(it.planId) }
                }
            }
            ADD_TO_FAVOURITE -> {
                val response = data as AddToFavoriteResponse
                // A response with a favorite is pushed into the shared stream, copied onto the
                // local entry, cached, and announced as a refresh of "plan entries". Without a
                // favorite, only the first message is shown, and entry-id errors take priority
                // over entry errors.
                if (response.favorite != null) {
                    response.favorite?.favoritePlanEntry?.let { viewModel.planEntry.onNext(it) }
                    planEntry?.favorite = response.favorite?.favoritePlanEntry?.favorite
                    planEntry?.let { viewModel.cachePlanEntry(it) }
                    binding.subscribeTextView.text =
                        resources.getString(R.string.unsubscribe)
                    binding.plusTextView.visibility = View.GONE
                    connectingViewModel.refreshPublisher.onNext("plan entries")
                } else {
                    val errors = response.errors
                    if (errors != null) {
                        if (errors.planEntryIdError != null) {
                            Toast.makeText(context, errors.planEntryIdError!![0], Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            if (errors.planEntryError != null) {
                                Toast.makeText(
                                    context,
                                    errors.planEntryError!![0],
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
            REMOVE_TO_FAVOURITE -> {
                val response = data as AddToFavoriteResponse
                // Mirrors the add case. A response without a favorite leaves the button as it is
                // and shows no error.
                if (response.favorite != null) {
                    response.favorite?.favoritePlanEntry?.let { viewModel.planEntry.onNext(it) }
                    planEntry?.favorite = response.favorite?.favoritePlanEntry?.favorite
                    planEntry?.let { viewModel.cachePlanEntry(it) }
                    connectingViewModel.refreshPublisher.onNext(
                        "plan entries"
                    )
                    binding.subscribeTextView.text =
                        resources.getString(R.string.add_to_my_practice)
                    binding.plusTextView.visibility = View.VISIBLE
                }
            }
            CHECK_DOWNLOAD_VIDEO -> {
                val downloadVideoInfo = data as DownloadFileInfo
                // A zero expected size leaves expectedSizeMB unchanged, for example the value set
                // by openDownloadDialog. A 300 MB file gives expectedSizeMB = 300.
                if (downloadVideoInfo.fileExpectedSizeBytes != 0L)
                    expectedSizeMB =
                        (downloadVideoInfo.fileExpectedSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE).roundToInt()
                // Resets the running count to the stored total, so later broadcast increments
                // continue from the database figure instead of adding to an older sum.
                downloadedBytes = downloadVideoInfo.fileTotalSizeBytes
                updateDownloadView(downloadVideoInfo.fileState, downloadedBytes, expectedSizeMB)
            }
        }
        Timber.d("onSuccess")
        return super.onSuccess(data, id)
    }


    /**
     * One receiver instance is registered for both the plan and workout publish actions, each with
     * the default category. LocalBroadcastManager delivers only broadcasts sent inside this app's
     * process.
     */
    private fun registerDownloadRecover() {
        val planFilter = IntentFilter("com.dorderix.cody.downloader.PUBLISH_PLAN").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(
                    downloadReceiver.mReceiver,
                    planFilter
                )
        }

        val workoutFilter = IntentFilter("com.dorderix.cody.downloader.PUBLISH_WORKOUT").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(
                    downloadReceiver.mReceiver, workoutFilter
                )
        }
    }

    /**
     * Maps the download state to the download button and the progress ring. States other than the
     * four handled groups leave the views unchanged.
     */
    private fun updateDownloadView(
        workoutDownloadStatus: DownloadState,
        downloadedBytes: Long,
        totalSizeMB: Int,
    ) {

        when (workoutDownloadStatus) {
            DownloadState.NOT_DOWNLOADED -> {
                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadButton.setImageResource(R.drawable.ic_not_downloaded_icon)
                binding.downloadButton.setOnClickListener {
                    onDownloadButtonClicked()
                }

                binding.progressIndicatorBlue.visibility = View.INVISIBLE
            }
            DownloadState.IN_PROGRESS -> {
                binding.downloadButton.visibility = View.INVISIBLE
                binding.progressIndicatorBlue.visibility = View.VISIBLE
                context?.resources?.getColor(R.color.black, null)?.let {
                    binding.progressIndicatorBlue.setProgressColor(
                        it
                    )
                }
                context?.resources?.getColor(R.color.black, null)?.let {
                    binding.progressIndicatorBlue.setStrokeColor(
                        it
                    )
                }
                // Here progress is a fraction of max. For example, 50 MB downloaded of 200 MB
                // gives 0.25, which is 25 when max is 100; an unknown size gives 0.
                val max = binding.progressIndicatorBlue.max
                val progress =
                    (downloadedBytes / DatabaseRepo.BYTES_IN_MEGABYTE).roundToInt().toFloat()
                val result = if (totalSizeMB > 0) (progress / totalSizeMB).coerceAtLeast(
                    0f
                ) else 0f
                binding.progressIndicatorBlue.progress =
                    (max * result).toInt()

                binding.progressIndicatorBlue.setOnClickListener {
                    openDownloadsView()
                }
            }
            DownloadState.PAUSED, DownloadState.IN_QUEUE -> {
                binding.downloadButton.visibility = View.INVISIBLE
                binding.progressIndicatorBlue.visibility = View.VISIBLE
                context?.resources?.getColor(R.color.feedGreyColor, null)?.let {
                    binding.progressIndicatorBlue.setProgressColor(
                        it
                    )
                }
                context?.resources?.getColor(R.color.feedGreyColor, null)?.let {
                    binding.progressIndicatorBlue.setStrokeColor(
                        it
                    )
                }
                // Unlike the in-progress branch, this value is a whole percentage clamped to the
                // range 1 to max. For example, 50 of 200 MB gives 25, and an unknown size still
                // shows 1.
                val max = binding.progressIndicatorBlue.max
                val progress =
                    (downloadedBytes / DatabaseRepo.BYTES_IN_MEGABYTE).roundToInt().toFloat()
                // percentage of the expected size, unknown size shows the minimum progress
                val result =
                    if (totalSizeMB > 0) ((progress / totalSizeMB) * 100).roundToInt() else 0
                binding.progressIndicatorBlue.progress =
                    result.coerceAtLeast(1).coerceAtMost(max)

                binding.progressIndicatorBlue.setOnClickListener {
                    openDownloadsView()
                }
            }
            DownloadState.COMPLETED -> {
                binding.downloadButton.visibility = View.VISIBLE
                // The old listener is cleared before the removal dialog listener is set, so a tap
                // can no longer start a new download.
                binding.downloadButton.setOnClickListener(null)
                binding.downloadButton.setImageResource(R.drawable.ic_downloaded_icon)
                binding.progressIndicatorBlue.visibility = View.INVISIBLE

                binding.downloadButton.setOnClickListener {
                    openRemoveDialog(totalSizeMB)
                }

                // A completed download makes the video playable offline, so the dimmed thumbnail
                // is restored and the play button is enabled whatever the connection.
                binding.mediaImageView.alpha = 1f
                binding.mediaButton.isEnabled = true

            }
            else -> {}
        }
        // For every state except NOT_DOWNLOADED, the thumbnail is fetched as a bitmap and saved
        // under the entry id, or under 0 when there is no id.
        if (workoutDownloadStatus != DownloadState.NOT_DOWNLOADED)
            context?.let { ctx ->
                Glide.with(ctx)
                    .asBitmap()
                    .load(planEntry?.videoItem?.videothumb?.url)
                    .saveImage(true, planEntryId ?: 0)
            }
    }

    private fun openDownloadsView() {
        (context as FragmentHelper).openViewWithAnimation(
            DownloadsFragment(),
            true
        )
    }

    /**
     * The checks run in order and the first match wins: a usable connection opens the download
     * dialog, no connection explains why, and an invalid connection offers the download settings.
     * If none matches, the tap does nothing.
     */
    private fun onDownloadButtonClicked() {
        when {
            Utility.isConnectionValid(context) -> {
                openDownloadDialog()
            }
            !Utility.isConnected(context) -> {
                openNoConnectionDialog()
            }
            Utility.isConnectionInvalid(context) -> {
                openConnectionInvalidDialog()
            }
        }
    }

    private fun openNoConnectionDialog() {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(getString(R.string.no_internet_cant_start_download))
        builder.setPositiveButton(
            getString(R.string.ok),
            null
        )

        builder.show()
    }

    /**
     * Here OK is the negative button and does nothing; the positive button opens
     * ConnectionSettingsFragment.
     */
    private fun openConnectionInvalidDialog() {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(getString(R.string.enable_cellular_downloads))

        builder.setNegativeButton(
            getString(R.string.ok),
            null
        )

        builder.setPositiveButton(
            getString(R.string.open_download_settings)
        ) { _, _ ->
            (context as FragmentHelper).openViewWithAnimation(
                ConnectionSettingsFragment(),
                true
            )
        }

        builder.show()
    }

    /**
     * The message includes the size in megabytes. Both buttons are tinted blue through a span that
     * covers the whole label.
     */
    private fun openRemoveDialog(totalSizeMB: Int) {
        val builder: AlertDialog.Builder? = AlertDialog.Builder(context)
        builder?.setMessage(getString(R.string.delete_workout_from_downloads, totalSizeMB))
        val cancelButton = SpannableString(getString(R.string.cancel))
        context?.resources?.getColor(R.color.feedBlueColor, null)
            ?.let { color ->
                cancelButton.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    cancelButton.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        val removeButton = SpannableString(getString(R.string.remove))
        context?.resources?.getColor(R.color.feedBlueColor, null)
            ?.let { color ->
                removeButton.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    removeButton.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        builder?.setNegativeButton(
            cancelButton,
            null
        )
        builder?.setPositiveButton(
            removeButton
        ) { _, _ ->
            startRemoveWorkOut()
        }
        builder?.show()
    }

    /**
     * The size in the message comes from the video metadata; a missing size shows 0 MB and also
     * sets expectedSizeMB to 0.
     */
    private fun openDownloadDialog() {
        val videoFileSize = planEntry?.videoItem?.videoFileSize ?: 0L
        expectedSizeMB = (videoFileSize / DatabaseRepo.BYTES_IN_MEGABYTE).roundToInt()
        val builder = AlertDialog.Builder(context)
        builder.setMessage(getString(R.string.download_for_offline, expectedSizeMB))
        val cancelButton = SpannableString(getString(R.string.cancel))
        context?.resources?.getColor(R.color.feedBlueColor, null)
            ?.let { color ->
                cancelButton.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    cancelButton.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        val removeButton = SpannableString(getString(R.string.download))
        context?.let { ctx ->
            ContextCompat.getColor(
                ctx,
                R.color.feedBlueColor
            )
        }
            ?.let { color ->
                removeButton.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    removeButton.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        builder.setNegativeButton(
            cancelButton,
            null
        )
        // Confirming resets the byte count and shows the queued state at once, before the database
        // insert finishes.
        builder.setPositiveButton(
            removeButton
        ) { _, _ ->
            downloadedBytes = 0
            updateDownloadView(DownloadState.IN_QUEUE, downloadedBytes, expectedSizeMB)
            insertDownloadWorkoutTask()
        }
        // The dialog is shown only while the hosting activity is not finishing; this assumes the
        // context is a ParentActivity.
        if (!(context as ParentActivity).isFinishing)
            builder.show()
    }

    private fun insertDownloadWorkoutTask() {
        planEntry?.let { planEntry ->
            DatabaseRepo.getInstance()
                .insertDownloadWorkoutTask(planEntry)
                .subscribe {
                    // Everything after the insert, including the downloads-changed broadcast,
                    // depends on a current user. With no user, the task is stored but nobody is
                    // notified.
                    user?.let { currentUser ->
                        val userID = currentUser.userID
                        // Only when the stored downloads state for this user equals 3 is the
                        // wakeful receiver sent an explicit broadcast carrying the user id.
                        if (Utility.getDownloadsState(context, userID) == 3) {
                            val intent = Intent(
                                context,
                                DownloaderWakefulReceiver::class.java
                            )
                            intent.putExtra("userId", userID)
                            context?.sendBroadcast(intent)
                        }

                        sendBroadCastForDownloadsChanged()
                    }
                }.add(bag)
        }
    }

    /**
     * After the database removal completes, listeners are told that downloads changed, and the
     * button returns to its not-downloaded look with zero size.
     */
    private fun startRemoveWorkOut() {
        planEntry?.let { planEntry ->
            DatabaseRepo.getInstance()
                .removeWorkout(planEntry)
                .subscribe {
                    sendBroadCastForDownloadsChanged()
                    updateDownloadView(DownloadState.NOT_DOWNLOADED, 0, 0)
                }.add(bag)
        }
    }

    /**
     * Rebinds the whole header from one entry and is called for every distinct entry that reaches
     * the main thread, so each step must tolerate a null entry or null fields.
     */
    private fun bindDate(planEntry: PlanEntry?) {
        Timber.d("bindDate")
        val isConnected = Utility.isConnected(context)
        setupSubscribeLayout()
        // The first non-null source wins: the video thumbnail, then the media image, then the mp4
        // URL, then the plain videothumb string. When all are null, the media view is hidden.
        val imageUrl: String? = planEntry?.videoItem?.videothumb?.url ?: planEntry?.mediaImage?.url
        ?: planEntry?.videoItem?.mp4 ?: planEntry?.videothumb

        context?.let {
            Glide.with(it)
                .load(imageUrl)
                .intoWorkout(binding.mediaImageView, planEntryId ?: 0)
        }
        if (imageUrl == null) {
            binding.mediaView.visibility = View.GONE
        } else {
            binding.mediaView.visibility = View.VISIBLE
        }
        updateMediaViewUi(isConnected)

        setPlanEntryTitle(planEntry)
        setPlanLockAndComplete(planEntry)
        setCoachsName(planEntry)
        setFromPlanName(planEntry)
        setPlanOpenListner(planEntry)
        binding.dataInitProgressBar.visibility = View.GONE
        Timber.d("bindDate " + planEntry?.title + " " + Thread.currentThread().name)
    }

    /**
     * A subscriber, an entry whose plan has a subscription, or an unlocked entry shows the play
     * button. The download check runs only for subscribers, or for unlocked entries whose plan id
     * is among the user's loaded plans; every other path hides the download button.
     */
    private fun updateMediaViewUi(isConnected: Boolean) {

        // Offline, the thumbnail is dimmed to half opacity and the play button is disabled.
        if (isConnected)
            binding.mediaImageView.alpha = 1f
        else
            binding.mediaImageView.alpha = 0.5f

        val isSubscriber = user?.isSubscriber == true
        if (isSubscriber || planEntry?.plan?.subscription != null || planEntry?.unlocked == true) {
            binding.mediaButton.setImageResource(R.drawable.new_play_video_btn)
            binding.mediaButton.visibility = View.VISIBLE
            binding.lockedLayout.visibility = View.GONE

            binding.mediaButton.isEnabled = isConnected
            if (isSubscriber) checkDownLoadVideo() else {
                if (planEntry?.unlocked == true) {
                    if (planEntry?.plan != null) {
                        if (mUserPlans != null) {
                            if (mUserPlans.orEmpty().contains(planEntry?.plan?.planId)) {
                                checkDownLoadVideo()
                            } else binding.downloadButton.visibility = View.GONE
                        } else binding.downloadButton.visibility = View.GONE
                    } else binding.downloadButton.visibility = View.GONE
                } else binding.downloadButton.visibility = View.GONE
            }
        } else {
            binding.mediaButton.visibility = View.GONE
            binding.lockedLayout.visibility = View.VISIBLE
            if (user?.isSubscriber == true) {
                checkDownLoadVideo()
            } else {
                if (planEntry?.unlocked == true) {
                    if (planEntry?.plan != null) {
                        if (mUserPlans != null) {
                            if (mUserPlans.orEmpty().contains(planEntry?.plan?.planId) == true) {
                                checkDownLoadVideo()
                            } else binding.downloadButton.visibility = View.GONE
                        } else binding.downloadButton.visibility = View.GONE
                    } else binding.downloadButton.visibility = View.GONE
                } else binding.downloadButton.visibility = View.GONE
            }
            // In the locked case, tapping the lock layout opens the free trial details.
            binding.lockedLayout.setOnClickListener { openFreeTrialDetails() }
        }
    }

    private fun openFreeTrialDetails() {
        (context as FragmentHelper).openViewWithAnimation(FreeTrialDetailsFragment(), true)
    }

    /**
     * The save control is hidden only for a user known to be a non-subscriber; with no user yet it
     * stays visible. Its label and click action both depend on whether the entry has a favorite.
     */
    private fun setupSubscribeLayout() {
        binding.subscribeLayout.visibility = View.GONE
        if (user?.isSubscriber == false) {
            binding.subscribeLayout.visibility = View.GONE
            return
        }
        binding.subscribeLayout.visibility = View.VISIBLE

        if (planEntry?.favorite == null) {
            binding.subscribeTextView.text = resources.getString(R.string.add_to_my_practice)
            binding.plusTextView.visibility = View.VISIBLE
        } else if (planEntry?.favorite != null) {
            binding.subscribeTextView.text = resources.getString(R.string.unsubscribe)
            binding.plusTextView.visibility = View.GONE
        }
        // The tap reads planEntry when it happens, not when it is bound, so it always acts on the
        // latest entry. A missing entry id is sent as 0.
        binding.subscribeLayout.setOnClickListener(null)
        binding.subscribeLayout.setOnClickListener {
            if (planEntry?.favorite == null) {
                addToFavourite(planEntry?.entryId ?: 0)
            } else if (planEntry?.favorite != null) {
                removeToFavourite()
            }
        }
    }

    /**
     * Only the text from index 5 onward is underlined, so the first five characters of the
     * formatted string stay plain.
     */
    private fun setFromPlanName(planEntry: PlanEntry?) {
        planEntry?.plan?.title?.let {
            val builder = SpannableString(getString(R.string.from_plan, it))
            builder.setSpan(UnderlineSpan(), 5, builder.length, 0)
            binding.planTitleTextView.text = builder
        }
    }

    /**
     * The listener is rebuilt on every bind. The plan is read from the entry passed in, and
     * tapping does nothing when that entry has no plan.
     */
    private fun setPlanOpenListner(planEntry: PlanEntry?) {


        binding.planTitleTextView.setOnClickListener(null)
        val clickListener = View.OnClickListener {
            goBack()
        }

        if (openPlan) {
            binding.planTitleTextView.setOnClickListener {
                planEntry?.plan?.let {
                    val planFragment = TrainingPlanFragment.newInstance(it.planId)
                    (context as FragmentHelper).openViewWithAnimation(
                        planFragment,
                        true
                    )
                }


            }
        } else {
            binding.planTitleTextView.setOnClickListener(clickListener)
        }
    }


    /**
     * Nothing changes unless the plan owner has both names. The owner's name is shown first and is
     * replaced when at least one coach has both names.
     */
    private fun setCoachsName(planEntry: PlanEntry?) {
        val plan = planEntry?.plan
        val userPlan = plan?.user
        if (userPlan?.name != null && userPlan.lastName != null) {

            binding.userNameTextView.text =
                getString(R.string.user_name, userPlan.name, userPlan.lastName)

            var composeCoaches: String? = null
            // Coaches missing a name are dropped, and the rest are formatted, sorted
            // alphabetically and joined with the separator. For example, "Bea Lin" and "Al Moe"
            // become "Al Moe", the separator, then "Bea Lin". An empty result becomes null, so the
            // owner's name stays.
            plan?.let { plan ->
                composeCoaches = plan.coaches?.filter {
                    it.name != null && it.lastName != null
                }?.map {
                    getString(R.string.user_name, it.name, it.lastName)
                }?.sortedBy { it }?.joinToString(
                    getString(R.string.coaches_separator)
                )?.let { if (it.isNotEmpty()) it else null }
            }


            composeCoaches?.let { coaches ->
                val builder =
                    SpannableString(getString(R.string.by_all_coaches, coaches))
                // The underline starts at index 3, so the first three characters of the formatted
                // string are not underlined.
                builder.setSpan(UnderlineSpan(), 3, builder.length, 0)
                binding.userNameTextView.text = builder
            }

            // Opens the first coach in the plan's unfiltered list, which may differ from the first
            // name shown. The coach fragment is set on ContentActivity before the activity starts,
            // and a coach without a slug opens nothing.
            binding.userNameTextView.setOnClickListener {
                planEntry?.plan?.coaches?.firstOrNull()?.let { coachUser ->
                    val coach = Coach(
                        id = coachUser.userID,
                        slug = coachUser.coachInfo?.slug,
                        user = coachUser
                    )

                    coach.slug?.let {
                        ContentActivity.sCurrentFragment = CoachFragment.newInstance(it)
                        val intent = Intent(activity, ContentActivity::class.java)
                        this.activity?.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * A locked entry for a non-subscriber shows the lock icon and returns early, leaving the
     * completion icon as it was.
     */
    private fun setPlanLockAndComplete(planEntry: PlanEntry?) {
        if (planEntry?.unlocked == true || user?.isSubscriber == true) {
            binding.lockedImageView.visibility = View.GONE
        } else {
            binding.lockedImageView.visibility = View.VISIBLE
            return
        }
        // A completed entry gets a check icon at the start of the title; otherwise all compound
        // drawables are cleared.
        if (planEntry?.completed == true) {
            context?.let {
                binding.planEntryTitle.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.large_check_active
                    ), null, null, null
                )
            }

        } else binding.planEntryTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    @SuppressLint("DefaultLocale")
    private fun setPlanEntryTitle(planEntry: PlanEntry?) {
        // The duration is in milliseconds and is shown as minutes and seconds. For example, 425000
        // ms is 7 minutes and 5 seconds: "%2d" pads to " 7:05", the space is removed to give
        // "7:05", and the suffix becomes " (7:05)". A zero or negative duration shows only the
        // title.
        planEntry?.title?.let { title ->
            if (planEntry.duration > 0) {
                val duration = planEntry.duration
                val time = String.format(
                    "%2d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(duration)
                            )
                ).replace(" ", "")
                val durationText = " ($time)".uppercase(Locale.getDefault())
                val durationSpan = SpannableString(durationText).apply {
                    context?.let {
                        val color =
                            ContextCompat.getColor(it, R.color.unsave_text_color)
                        setSpan(
                            ForegroundColorSpan(color),
                            0, durationText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // The duration text gets a grey color, the thin typeface span and 70% size,
                    // while the title gets black and the heavy typeface. The two parts are joined
                    // with a single space.
                    setSpan(
                        Constants.sArquitectaThin,
                        0,
                        durationText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        RelativeSizeSpan(0.7f),
                        0,
                        durationText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
                val spannable = SpannableString(title).apply {
                    context?.let {
                        val color = ContextCompat.getColor(it, R.color.black)
                        setSpan(
                            ForegroundColorSpan(color),
                            0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    setSpan(
                        Constants.sArquitectaBlack,
                        0,
                        title.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.planEntryTitle.text =
                    TextUtils.concat(spannable, " ", durationSpan)
            } else {
                binding.planEntryTitle.text = title
            }
        }
    }

    /**
     * Only the save and unsave requests show the small practice progress spinner; other ids do
     * only what the parent class does.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        when (id) {
            ADD_TO_FAVOURITE, REMOVE_TO_FAVOURITE -> {
                binding.fragPlanEntryPracticeProgress.visibility = View.VISIBLE
            }


        }
    }

    /**
     * Hides the spinner shown in preRequest for the same two ids.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        when (id) {
            ADD_TO_FAVOURITE, REMOVE_TO_FAVOURITE -> {
                binding.fragPlanEntryPracticeProgress.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    /**
     * The result comes straight from viewModel.isFullScreen, so back handling follows the
     * full-screen state held by the shared view model.
     */
    override fun onBackPressed(): Boolean {
        return viewModel.isFullScreen
    }
}
