/*
 * Lists the user's downloads and shows overall download progress, with a pause or resume control
 * and delete or cancel actions for each item. onCreateView wires the adapter, toolbar and
 * observers on the DownloadsViewModel, and registers a local broadcast receiver. Each reload goes
 * through viewModel.loadDownloads(), which is triggered by onResume, pull-to-refresh, the
 * DOWNLOADS_CHANGED broadcast, state changes and a two-second timer. The observers then redraw the
 * list, headers and progress. The same class also shows the classes of one series when it is given
 * a PLAN_ID argument, and it opens that nested instance of itself when a series row is tapped.
 */
package com.dorderix.cody.view.menu.downloads

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CustomActionBarBinding
import com.dorderix.cody.databinding.DownloadsFragmentBinding
import com.dorderix.cody.extensions.ui.toPercent
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.services.DownloaderWakefulReceiver
import com.dorderix.cody.view.visibleGone
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.menu.settings.ConnectionSettingsFragment
import com.dorderix.cody.view.videoPlayer.PlayerActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt

/**
 * Receives row callbacks from DownloadAdapter: opening an item, a delete request and a cancel
 * request.
 */
class DownloadsFragment : RequestsParentFragment(), DownloadAdapter.DownloadItemListener {
    private val viewModel: DownloadsViewModel by viewModels()
    /**
     * True whenever a planId was read from the arguments. Videos started from this screen are then
     * marked as part of a downloaded series.
     */
    private var isClassListFromSeries: Boolean = false
    /**
     * Null while no polling runs; startUpdateTimer checks for null so only one timer exists at a
     * time.
     */
    private var mUpdateDownloadTimer: Timer? = null
    private var mReceiver: DownloadProgressReceiver? = null
    private var mDownloadAdapter: DownloadAdapter? = null
    private var _binding: DownloadsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DownloadsFragmentBinding.inflate(inflater)
        binding.viewModel = viewModel
        // This is null only when there are no arguments at all. A Bundle without the key yields 0,
        // and that still counts as a series list below.
        val planId = arguments?.getInt(PLAN_ID)
        viewModel.setPlanId(planId)
        isClassListFromSeries = planId != null
        // Stable ids let the list keep row identity across updateData calls; the width lets rows
        // be sized to the screen.
        mDownloadAdapter = DownloadAdapter(this)
            .apply { this.setViewWidth(this@DownloadsFragment.screenWidth.toInt()) }
            .apply { setHasStableIds(true) }
        binding.downloadsList.adapter = mDownloadAdapter
        binding.swipeLayout.setOnRefreshListener {
            loadData(true)
        }
        updateToolBar()
        binding.pauseResumeButton.setOnClickListener {
            pauseResumeDownload()
        }
        addObservers()
        registerReceivers()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadData(true)
    }

    private fun updateToolBar() {
        // The !! throws if the inflated layout has no download_action_bar.
        val layout = binding.root.findViewById<RelativeLayout>(R.id.download_action_bar)!!
        val actionBarBinding = CustomActionBarBinding.bind(layout)
        context?.let {
            loadActionBar(layout, it.getString(R.string.downloads), null)
            actionBarBinding.topBar.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        actionBarBinding.horizontalSeparator.visibility = View.GONE
        actionBarBinding.settingsTextView.visibility = View.VISIBLE
        actionBarBinding.settingsTextView.setOnClickListener {
            (activity as? FragmentHelper)?.openViewWithAnimation(ConnectionSettingsFragment(), true)
        }
    }

    private fun addObservers() {
        // Each emission ends the refresh spinner that loadData may have started, and switches
        // between the list and the empty state.
        viewModel.downloadList.observe(viewLifecycleOwner) { downloads ->
            binding.swipeLayout.isRefreshing = false
            binding.downloadsContainer.visibleGone(downloads.isNotEmpty())
            binding.emptyContainer.visibleGone(downloads.isEmpty())
            if (downloads.isNotEmpty()) {
                // An empty list leaves the adapter's old rows in place, but they are hidden
                // because downloadsContainer is gone.
                mDownloadAdapter?.resetValues()
                mDownloadAdapter?.updateData(downloads)
            }
        }

        viewModel.classesDownloaded.observe(viewLifecycleOwner) { (count, allComplete) ->
            updateDownloadHeaders(allComplete, count)
        }

        // A total of 0 leaves the previous text untouched.
        viewModel.totalDownloads.observe(viewLifecycleOwner) { total ->
            if (total > 0)
                binding.downloadCompleteText.text = binding.downloadCompleteText
                    .context
                    .resources
                    .getQuantityString(R.plurals.classes_available, total, total)
        }

        // planName and totalDownloads both write downloadCompleteText, so whichever emits last
        // decides the text shown.
        viewModel.planName.observe(viewLifecycleOwner) { planName ->
            planName?.let {
                binding.downloadCompleteText.text = it
            }
        }

        // The triple is (count, fraction done, state). Each update pushes the overall state for
        // the current user and redraws the progress area.
        viewModel.downloadProgress.observe(viewLifecycleOwner) { (total, progress, state) ->
            user?.let { updateState(state, it.userID) }
            updateProgressText(state, total, progress)
        }

        // Always reloads the list. On resume it also wakes DownloaderWakefulReceiver for the
        // current user, the same way resumeDownloads does.
        viewModel.downloadStateChanged.observe(viewLifecycleOwner) { isResuming ->
            viewModel.loadDownloads()
            if (isResuming) {
                user?.let {
                    val userId = it.userID
                    val intent = Intent(context, DownloaderWakefulReceiver::class.java)
                    intent.putExtra("userId", userId)
                    context?.sendBroadcast(intent)
                }
            }
        }

    }

    /**
     * Maps the state onto the codes passed to Utility.updateOverallDownloadState: 1 for
     * IN_PROGRESS, 2 for IN_QUEUE or PAUSED, and 3 for any other state.
     */
    private fun updateState(downloadState: DownloadState, userId: Int) {
        when (downloadState) {
            DownloadState.IN_PROGRESS -> Utility.updateOverallDownloadState(activity, userId, 1)
            DownloadState.IN_QUEUE, DownloadState.PAUSED -> Utility.updateOverallDownloadState(
                activity,
                userId,
                2
            )
            else -> Utility.updateOverallDownloadState(activity, userId, 3)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewsWithScreenWidth(newConfig)
    }

    /**
     * The spinner stays on until the downloadList observer next fires.
     */
    fun loadData(showRefreshing: Boolean) {
        binding.swipeLayout.isRefreshing = showRefreshing
        viewModel.loadDownloads()
    }

    /**
     * While downloads remain, the active header with a plural count is shown. Once all are
     * complete, downloadCompleteText replaces it.
     */
    private fun updateDownloadHeaders(allComplete: Boolean, downloadCount: Int) {
        binding.activeDownloadHeader.visibleGone(!allComplete)
        binding.downloadCompleteText.visibleGone(allComplete)
        if (!allComplete) {
            binding.downloadTitle.context.resources
                .getQuantityString(R.plurals.downloading_classes, downloadCount, downloadCount)
                .let { binding.downloadTitle.text = it }
        }
    }


    /**
     * The button offers "resume" for PAUSED or IN_QUEUE and "pause" otherwise. This matches
     * pauseResumeDownload, which pauses only on IN_PROGRESS.
     */
    private fun updateProgressText(downloadState: DownloadState, total: Int, progress: Double) {
        binding.downloadTitle.text =
            binding.downloadTitle.context.resources.getQuantityString(
                R.plurals.downloading_classes,
                total,
                total
            )
        binding.downloadProgressText.text =
            binding.downloadProgressText.context.getString(
                R.string.percent_complete,
                progress.toPercent()
            )
        // The fraction is scaled and truncated: a progress of 0.456 sets the indicator to 45.
        binding.progressIndicator.progress = (progress * 100).toInt()

        binding.pauseResumeButton.text =
            if (downloadState == DownloadState.PAUSED || downloadState == DownloadState.IN_QUEUE) {
                binding.pauseResumeButton.context.getString(R.string.resume_downloads)
            } else {
                binding.pauseResumeButton.context.getString(R.string.pause_downloads)
            }
        // Polling runs only while downloads are IN_PROGRESS or PAUSED, and any other state stops
        // it.
        if (downloadState == DownloadState.IN_PROGRESS || downloadState == DownloadState.PAUSED) {
            startUpdateTimer()
        } else {
            stopUpdateTimer()
        }
    }

    private fun pauseResumeDownload() {
        // With no progress value yet, the state is null, so the button resumes.
        val downloadState = viewModel.downloadProgress.value?.third
        if (downloadState == DownloadState.IN_PROGRESS) {
            pauseDownloads()
        } else {
            resumeDownloads()
        }
    }

    /**
     * Reloads without the spinner on the DOWNLOADS_CHANGED action and ignores every other action.
     */
    private inner class DownloadProgressReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.dorderix.cody.DOWNLOADS_CHANGED" -> loadData(false)
                else -> Unit
            }
        }
    }

    /**
     * Runs on the Timer's thread. Once the fragment has no activity, the timer cancels itself
     * instead of reloading.
     */
    private inner class UpdateTimerTask : TimerTask() {
        override fun run() {
            if (activity != null) {
                viewModel.loadDownloads()
            } else {
                mUpdateDownloadTimer?.cancel()
            }
        }
    }

    /**
     * Stops the receiver and the timer before the binding is cleared, so no reload path outlives
     * the view.
     */
    override fun onDestroyView() {
        stopAllAsyncTask()
        unregisterReceiver()
        stopUpdateTimer()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Repeats the cleanup for the case where onDestroy runs without the view steps;
     * stopUpdateTimer does nothing when no timer is set.
     */
    override fun onDestroy() {
        unregisterReceiver()
        stopAllAsyncTask()
        stopUpdateTimer()
        super.onDestroy()
    }

    private fun registerReceivers() {
        // The receiver is created once and reused for later registrations.
        if (mReceiver == null)
            mReceiver = DownloadProgressReceiver()
        mReceiver?.let {
            context?.let { context ->
                val intentFilter = IntentFilter("com.dorderix.cody.DOWNLOADS_CHANGED").apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                }
                LocalBroadcastManager.getInstance(context).registerReceiver((it), intentFilter)
            }
        }
    }

    private fun unregisterReceiver() {
        context?.let {
            mReceiver?.let { receiver ->
                LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
            }
        }

    }

    /**
     * Cancel stops future runs, purge drops the cancelled task, and nulling the field lets
     * startUpdateTimer create a new Timer.
     */
    private fun stopUpdateTimer() {
        mUpdateDownloadTimer?.cancel()
        mUpdateDownloadTimer?.purge()
        mUpdateDownloadTimer = null
    }

    private fun startUpdateTimer() {
        // Calling this on every progress update is fine: an existing timer is kept, and no timer
        // starts once the fragment is detached.
        if (mUpdateDownloadTimer == null && !isDetached) {
            mUpdateDownloadTimer = Timer()
            // The first reload comes 2000 ms after the start, then one every 2000 ms.
            mUpdateDownloadTimer?.scheduleAtFixedRate(UpdateTimerTask(), 2000, 2000)
        }
    }

    /**
     * Sends an explicit intent to DownloaderWakefulReceiver with the user id; nothing happens when
     * no user is set.
     */
    private fun resumeDownloads() {
        user?.let {
            val userIdNew = it.userID
            val intent = Intent(activity, DownloaderWakefulReceiver::class.java)
            intent.putExtra("userId", userIdNew)
            activity?.sendBroadcast(intent)
        }
    }

    /**
     * Signals STOP_DOWNLOAD over the local broadcast manager, then records the pause in the view
     * model; both steps are skipped without an activity.
     */
    private fun pauseDownloads() {
        activity?.let {
            val intent = Intent("com.dorderix.cody.STOP_DOWNLOAD")
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            viewModel.pauseDownloads()
        }

    }

    /**
     * A series opens a nested DownloadsFragment keyed by downloadId and tagged, for example,
     * "DownloadFragment- 42". Any other item starts PlayerActivity with the plan entry and video
     * URL.
     */
    override fun onDownloadSelected(downloadId: Int, planId: Int, isSeries: Boolean, videoUrl : String?) {
        context?.let {
            if (isSeries) {
                val frag = DownloadsFragment()
                val bundle = Bundle()
                bundle.putInt(PLAN_ID, downloadId)
                frag.arguments = bundle
                (activity as FragmentHelper)
                    .addFragment(frag, true, "$TAG_PREFIX $downloadId")
            } else {
                val intent = Intent(it, PlayerActivity::class.java).apply {
                    putExtra("planEntryId", planId)
                    putExtra("isDownload", true)
                    putExtra("videoUrl", videoUrl)
                }
                // Set only when this screen was itself opened for a series.
                if (isClassListFromSeries) {
                    intent.putExtra("isPartOfDownloadedSeries", true)
                }
                it.startActivity(intent)
            }
        }
    }

    /**
     * A delete always goes through the confirmation dialog first.
     */
    override fun deleteDownload(
        planId: Int,
        downloadType: Int,
        videoUrls: List<String>,
        totalSizeMB: Double
    ) {
        showRemoveDialog(planId, downloadType, videoUrls, totalSizeMB)
    }

    /**
     * Unlike delete, a cancel goes straight to the view model without confirmation.
     */
    override fun cancelDownload(id: Int, downloadType: Int) {
        viewModel.cancelDownload(id, downloadType)
    }

    private fun showRemoveDialog(
        planId: Int,
        planType: Int,
        videoURLs: List<String>,
        totalSizeMB: Double
    ) {
        // The size is rounded to a whole number of megabytes for the message, for example 12.6
        // shows as 13.
        val sizeRounded: Int = totalSizeMB.roundToInt()
        context?.let {
            val builder = AlertDialog.Builder(it)
            // A type of 2 is worded as a class, and any other value as a series.
            val type = if (planType == 2) it.getString(R.string.alo_class) else it.getString(
                R.string.series
            )
            val message = it.getString(R.string.delete_from_downloads, type, sizeRounded)

            builder.setMessage(message)
            val negativeTitle = SpannableString(it.getString(R.string.cancel))
            negativeTitle.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.feedBlueColor)),
                0,
                negativeTitle.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Both buttons are tinted feedBlueColor across their full text.
            val title = SpannableString("Remove")
            title.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.feedBlueColor)),
                0,
                title.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            builder.setNegativeButton(negativeTitle, null)
            // The delete runs only on confirmation; the negative button has no listener and just
            // closes the dialog.
            builder.setPositiveButton(title) { _, _ ->
                viewModel.deleteDownload(planId, planType, videoURLs)
            }

            builder.show()
        }

    }

    /**
     * PLAN_ID is the argument key read in onCreateView and written in onDownloadSelected;
     * TAG_PREFIX starts the back-stack tag of nested series screens.
     */
    companion object {
        private const val PLAN_ID = "planId"
        private const val UPDATE_TIMER_INTERVAL = 2
        private const val TAG_PREFIX = "DownloadFragment-"
    }

}
