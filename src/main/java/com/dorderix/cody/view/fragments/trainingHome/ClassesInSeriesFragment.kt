/*
 * Shows the classes of one training plan in a list and drives one download button that reflects
 * and controls offline download of the whole plan. Requests go out through the view model or the
 * database repository with an integer id. Their results come back into onSuccess or onFail, which
 * branch on that id to refresh state, reopen dialogs or broadcast that downloads changed. A
 * PublishSubject acts as a trigger: any caller emits into it, and the pipeline built once per view
 * life turns each emission into a download-state check unless one is already running. The size
 * fields are shared by check results, incremental progress updates and the dialogs, and
 * updateDownloadView(DownloadStatus) renders the button from them.
 */
package com.dorderix.cody.view.fragments.trainingHome

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentClasses2Binding
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.util.FileHelper
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.saveImage
import com.dorderix.cody.model.util.sendBroadCastForDownloadsChanged
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.services.DownloaderWakefulReceiver
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.menu.downloads.DownloadsFragment
import com.dorderix.cody.view.menu.settings.ConnectionSettingsFragment
import com.jakewharton.rxbinding3.view.touches
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlin.math.ceil
import kotlin.math.roundToInt

class ClassesInSeriesFragment : PlanBaseFragment() {
    private var _binding: FragmentClasses2Binding? = null
    /**
     * Throws when read before onCreateView or after onDestroy has cleared _binding, so every path
     * that touches the UI must run while the view exists.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = ClassesInSeriesFragment()
        /**
         * Request ids passed with each observer; onSuccess and onFail branch on them, together
         * with the inherited LOAD_PLAN_ENTRIES.
         */
        private const val CHECK_DOWNLOAD_STATUS = 30
        private const val INSERT_DOWNLOAD_PLAN = 31
        private const val REMOVE_PLAN_TASK = 32
        private const val RELOAD_PLAN_ENTRIES = 33
    }

    private var shouldOpenDialog: Boolean = false
    /**
     * Emissions carry no data and act only as a signal. Since a PublishSubject drops values when
     * nobody is subscribed, triggers sent before onResumeOnceCallInViewLife builds the pipeline
     * are lost.
     */
    private val checkDownloadState by lazy { PublishSubject.create<Any>() }
    /**
     * Set while a check is in flight, so further triggers are filtered out instead of restarting
     * the check through switchMapSingle.
     */
    private var isLoadingDownloadState = false


    override val hasOverView = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentClasses2Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Shared by check results, progress updates and both dialogs. A value of 0.0 means the size is
     * not known yet, and updateDownloadView then requests a new check.
     */
    private var expectedDownloadSizeMB = 0.0
    private var totalDownloadedMB = 0.0

    /**
     * Re-evaluates the download button on every broadcast it receives, whatever the intent holds.
     */
    inner class ConnectionChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadPlanStatus()
        }
    }


    private fun init() {
        binding.fragClassesRvClasses.layoutManager =linearLayoutManager
        // The adapter is set only when none is attached yet.
        if (binding.fragClassesRvClasses.adapter == null)
            binding.fragClassesRvClasses.adapter = adapter

        // Entry-list results reach onSuccess under LOAD_PLAN_ENTRIES on the main thread. Nothing
        // subscribes when planEntries is null.
        planEntries?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                getObserverFollowable(
                    LOAD_PLAN_ENTRIES,
                    context
                )
            )

    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    /**
     * Each user change re-evaluates whether the download button applies.
     */
    override fun userUpdate(user: User) {
        super.userUpdate(user)
        checkDownloadPlanStatus()
    }

    private fun checkDownloadPlanStatus() {
        // The button shows when the plan's subscription belongs to this user or the user is a
        // subscriber. Otherwise the stored plan image is deleted, using id 0 when there is no
        // plan.
        if ((mPlan?.subscription?.userId == user?.userID) || user?.isSubscriber == true) {
            checkDownloadStatus()
            binding.downloadButton.visibility = View.VISIBLE
        } else {
            binding.downloadButton.visibility = View.GONE
            FileHelper.getInstance().removeImagePlan(mPlan?.planId ?: 0)
        }
    }

    private fun requestPlanEntriesFromServer() {
        // The result lands in onSuccess as RELOAD_PLAN_ENTRIES, which may reopen the download
        // dialog, or in onFail, which shows a toast.
        mPlan?.let { plan ->
            trainingPlanFragmentViewModel
                .requestPlanEntriesFromServer(plan.planId)
                .subscribe(
                    getObserverFollowable(
                        RELOAD_PLAN_ENTRIES,
                        context
                    )
                )
        }
    }

    private fun checkDownloadStatus() {
        checkDownloadState.onNext(Any())
    }

    override fun updateDownloadView(data: DownloadReceiverViewModel.PlanDownloadUpdate) {
        super.updateDownloadView(data)
        // With an unknown expected size the percentage means nothing, so a full check is requested
        // to learn it.
        if(expectedDownloadSizeMB == 0.0) checkDownloadStatus()
        val downloadStatus = data.downloadStatus
        // The update carries an increment, so it is added: 40 MB so far plus an update of 5 gives
        // 45, until the next full check replaces the total.
        totalDownloadedMB += data.totalDownloadedMB
        updateDownloadView(
            DownloadStatus(
                totalDownloadedMB,
                expectedDownloadSizeMB, null,
                downloadStatus
            )
        )
    }

    override fun onResume() {
        super.onResume()
        checkDownloadPlanStatus()
    }

    override fun onResumeOnceCallInViewLife() {
        super.onResumeOnceCallInViewLife()
        // reload the entries when none are cached or some entry has no video file yet
        when {
            mPlan?.planEntries.isNullOrEmpty() -> requestPlanEntriesFromServer()
            mPlan?.planEntries?.any { it.videoItem?.mp4 == null } == true -> requestPlanEntriesFromServer()
            else -> {
                //do nothing
            }
        }

        // Triggers are dropped while the plan has no entries or a check is running. doOnError
        // clears the flag before retry resubscribes, so later triggers still start checks after a
        // failure.
        checkDownloadState
            .filter { mPlan?.planEntries?.isNotEmpty() == true }
            .filter { isLoadingDownloadState.not() }
            .switchMapSingle {
                // Cleared again when the CHECK_DOWNLOAD_STATUS result reaches onSuccess or the check fails.
                isLoadingDownloadState = true
                trainingPlanFragmentViewModel.checkDownloadState(
                    mPlan!!.planEntries,
                    mPlan!!.planId
                )
            }
            .doOnError { isLoadingDownloadState = false }
            .retry()
            .subscribe(
                getObserverFollowable(
                    CHECK_DOWNLOAD_STATUS,
                    context
                )
            )

        // Touches on the fragment's root view are mapped to the list's coordinates and forwarded
        // to it. The subscription is disposed with bag.
        mView?.let {
            it
                .touches()
                .subscribe { motionEvent ->
                    binding.fragClassesRvClasses.onTouchEvent(motionEvent.updateMotionEventLocation(binding.fragClassesRvClasses))
                }.add(bag)
        }

    }


    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        if (id == CHECK_DOWNLOAD_STATUS) {
            // The expected size only grows. With 120 stored, a result of 100 keeps 120 and a
            // result of 150 replaces it. The downloaded total is taken as given.
            data as DownloadStatus

            if (expectedDownloadSizeMB == 0.0 || data.expectedDownloadSizeMB > expectedDownloadSizeMB)
                expectedDownloadSizeMB = data.expectedDownloadSizeMB

            totalDownloadedMB = data.totalDownloadedMB

            updateDownloadView(data)
            isLoadingDownloadState = false

        } else if (id == REMOVE_PLAN_TASK) {
            // After removal, listeners are told, the button is re-evaluated and the plan is
            // republished to the view model.
            sendBroadCastForDownloadsChanged()
            checkDownloadPlanStatus()

            mPlan?.let { trainingPlanFragmentViewModel.plan.onNext(it) }

        } else if (id == INSERT_DOWNLOAD_PLAN) {
            if (user != null) {
                val userId = user?.userID ?: 0
                // The downloader receiver is broadcast for this user only when the stored
                // downloads state equals 3. In every case the plan is republished and listeners
                // are told that downloads changed.
                if (Utility.getDownloadsState(context, userId) == 3) {

                    val intent = Intent(context, DownloaderWakefulReceiver::class.java)
                    intent.putExtra("userId", userId)
                    context?.sendBroadcast(intent)
                }

                mPlan?.let { trainingPlanFragmentViewModel.plan.onNext(it) }
                sendBroadCastForDownloadsChanged()

            }
        } else if (id == LOAD_PLAN_ENTRIES) {
            data as List<DataHolder>

            // A non-empty entry list prompts a fresh subscription and download check.
            if (data.isNotEmpty())
                checkDownloadPlanStatus()

        } else if (id == RELOAD_PLAN_ENTRIES) {
            // Acts only after a download dialog has stored per-entry states. It reopens the dialog
            // when shouldOpenDialog is set and re-checks the status with the reloaded entries.
            downloadsStatus?.let {
                if (shouldOpenDialog)
                    openDownloadPlanDialog(it)
                checkDownloadState.onNext(Any())
            }
        }

        return super.onSuccess(data, id)
    }

    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        // Only the reload request shows a toast on failure.
        if (id == RELOAD_PLAN_ENTRIES)
            Toast.makeText(context, "failed to Load Data", Toast.LENGTH_LONG).show()
    }

    /**
     * Snapshot used to render the button. downloadState holds one state per plan entry in entry
     * order. It is null when the snapshot is built locally, and then a click in the NOT_DOWNLOADED
     * state opens no dialog.
     */
    class DownloadStatus(
        var totalDownloadedMB: Double,
        val expectedDownloadSizeMB: Double,
        val downloadState: List<DownloadState>?,
        var planDownloadStatus: DownloadState
    )

    private fun updateDownloadView(downloadState: DownloadStatus) {
        /**
         * Returns without touching the view when the fragment has no context.
         */
        if (context == null) return

        val c = context as Context
        binding.downloadButton.visibility = View.VISIBLE

        when (downloadState.planDownloadStatus) {
            DownloadState.NOT_DOWNLOADED -> {
                binding.downloadButtonIcon.visibility = View.VISIBLE
                binding.downloadButtonIcon.setImageResource(R.drawable.ic_not_downloaded_icon)
                binding.progressIndicatorBlue.visibility = View.INVISIBLE

                // Without a connection the button shows a notice and its click listener is
                // removed.
                if (Utility.isConnected(c)) {

                    binding.downloadButtonText.text = resources.getString(R.string.download_all)
                    binding.downloadClick
                        .setOnClickListener {
                            // Connectivity is read again at click time. A valid connection opens
                            // the download dialog, no connection shows its own dialog, and an
                            // invalid connection offers the settings screen.
                            if (Utility.isConnectionValid(c)) {
                                if (downloadState.downloadState != null) {
                                    openDownloadPlanDialog(downloadState.downloadState)
                                }
                            } else if (!Utility.isConnected(c)) {
                                openNoConnectionDialog()
                            } else if (Utility.isConnectionInvalid(c)) {
                                openConnectionInvalidDialog()
                            }
                        }
                } else {
                    binding.downloadButtonText.text = getString(R.string.no_connection_string)
                    binding.downloadClick.setOnClickListener(null)
                }

            }
            DownloadState.IN_PROGRESS -> {
                binding.downloadButtonIcon.visibility = View.INVISIBLE

                binding.progressIndicatorBlue.visibility = View.VISIBLE
                binding.progressIndicatorBlue.progressColor =
                    ContextCompat.getColor(c, R.color.feedBlueColor)
                binding.progressIndicatorBlue.strokeColor =
                    ContextCompat.getColor(c, R.color.feedBlueColor)

                val max = binding.progressIndicatorBlue.max

                // Uses the fragment's running totals, not the passed snapshot. For example, 30 of
                // 120 MB gives 25. 0/0 is NaN, which becomes 0 and is then raised to 1. A positive
                // total over 0 expected gives Int.MAX_VALUE, which exceeds 100 and requests a
                // check before the value is capped at max.
                val progress = (totalDownloadedMB / expectedDownloadSizeMB * 100)
                    .let { if (it.isNaN()) 0.0 else it }
                    .roundToInt().coerceAtLeast(1)

                if(progress > 100){
                    checkDownloadStatus()
                }

                binding.progressIndicatorBlue.progress = progress.coerceAtMost(max)
                binding.downloadButtonText.text = getString(R.string.download_in_progress)

                // Opens the downloads screen. The host must implement FragmentHelper, or the cast
                // throws.
                binding.downloadClick.setOnClickListener {
                    (c as FragmentHelper).openViewWithAnimation(DownloadsFragment(), true)
                }
            }
            DownloadState.PAUSED, DownloadState.IN_QUEUE -> {
                binding.downloadButtonIcon.visibility = View.INVISIBLE
                binding.progressIndicatorBlue.visibility = View.VISIBLE
                binding.progressIndicatorBlue.progressColor =
                    ContextCompat.getColor(c, R.color.feedGreyColor)
                binding.progressIndicatorBlue.strokeColor =
                    ContextCompat.getColor(c, R.color.feedGreyColor)

                val max = binding.progressIndicatorBlue.max

                // Same percentage as above, but taken from the snapshot's own values and without
                // the re-check above 100.
                val progress =
                    (downloadState.totalDownloadedMB / downloadState.expectedDownloadSizeMB * 100)
                        .let { if (it.isNaN()) 0.0 else it }
                        .roundToInt()
                        .coerceAtLeast(1)

                binding.progressIndicatorBlue.progress = progress.coerceAtMost(max)
                binding.downloadButtonText.text = getString(R.string.download_in_progress)
                binding.downloadClick.setOnClickListener {
                    (c as FragmentHelper).openViewWithAnimation(DownloadsFragment(), true)
                }
            }
            DownloadState.COMPLETED -> {
                // Clicking a completed plan offers to remove its downloads.
                binding.downloadClick
                    .setOnClickListener {
                        openRemoveDialog()
                    }

                binding.downloadButtonIcon.visibility = View.VISIBLE
                binding.downloadButtonIcon.setImageResource(R.drawable.ic_downloaded_icon)
                binding.progressIndicatorBlue.visibility = View.INVISIBLE
                binding.downloadButtonText.text =
                    getString(R.string.available_for_offline_access)
            }
            else -> {
            }
        }


        /**
         * Once any download state exists, the plan banner is fetched through Glide and stored if
         * no copy is saved yet.
         */
        if (downloadState.planDownloadStatus != DownloadState.NOT_DOWNLOADED &&
            !FileHelper.getInstance().isPlanExists(mPlan?.planId ?: 0)) {

            val imageBitmap = Glide
                .with(c)
                .asBitmap()
                .load(mPlan?.bannerPhotoMobile?.url)

            imageBitmap.saveImage(true, mPlan?.planId ?: 0)
        }

        /**
         * Runs after every render, whatever the state.
         */
        trainingPlanFragmentViewModel.moveTheMotionLayout(parentFragment)
    }

    private var downloadsStatus: List<DownloadState>? = null
    /**
     * Stores the states so that a RELOAD_PLAN_ENTRIES result can reopen this dialog. Index i of
     * downloadsStatus is read as the state of planEntries[i], so that list must not be longer than
     * the entries.
     */
    private fun openDownloadPlanDialog(downloadsStatus: List<DownloadState>) {
        if (context == null) return
        this.downloadsStatus = downloadsStatus
        val c = context as Context

        val planEntries = ArrayList(mPlan?.planEntries ?: emptyList())

        val plan = mPlan

        if (planEntries.isNotEmpty() && plan != null) {
            // Recomputed from scratch from the not-downloaded entries only. For example, 12.3 +
            // 4.1 = 16.4 MB, which the message shows as 17 after ceil.
            expectedDownloadSizeMB = 0.0

            val entries = mutableListOf<PlanEntry>()

            downloadsStatus.forEachIndexed { index, value ->
                if (value == DownloadState.NOT_DOWNLOADED) {
                    entries.add(planEntries[index])
                    expectedDownloadSizeMB += planEntries[index].videoFileSizeMB
                }
            }


            val sizeMb = ceil(expectedDownloadSizeMB).toInt()

            val ctx = context?.resources
            if (ctx == null)
                return

            val dialog = AlertDialog.Builder(c)
            dialog.setMessage(
                ctx.getString(
                    R.string.classes_in_series_download_series_dialog_message,
                    sizeMb
                )
            )


            val negativeButtonText =
                SpannableString(
                    ctx.getString(R.string.classes_in_series_download_series_dialog_negative_button_text)
                )
            var textColor = ContextCompat.getColor(c, R.color.feedBlueColor)
            negativeButtonText.setSpan(
                ForegroundColorSpan(textColor),
                0,
                negativeButtonText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val positiveButtonText =
                SpannableString(
                    ctx.getString(R.string.classes_in_series_download_series_dialog_positive_button_text)
                )
            textColor = ContextCompat.getColor(c, R.color.feedBlueColor)
            positiveButtonText.setSpan(
                ForegroundColorSpan(textColor),
                0,
                positiveButtonText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            dialog.setNegativeButton(
                negativeButtonText,
                null
            )
            dialog.setPositiveButton(
                positiveButtonText
            ) { _, _ ->

                if (mView != null) {
                    // Queues the whole plan. The result arrives in onSuccess as
                    // INSERT_DOWNLOAD_PLAN.
                    DatabaseRepo
                        .getInstance()
                        .insertDownloadPlanTask(plan)
                        .subscribe(
                            getObserver(
                                INSERT_DOWNLOAD_PLAN,
                                context
                            )
                        )

                    // Shows the queued state at once, with progress reset, rather than waiting for
                    // the next check.
                    binding.progressIndicatorBlue.max = 100
                    totalDownloadedMB = 0.0
                    updateDownloadView(
                        DownloadStatus(
                            totalDownloadedMB,
                            expectedDownloadSizeMB,
                            null,
                            DownloadState.IN_QUEUE
                        )
                    )
                    // A thumbnail is saved for each entry not yet stored. The URL is videothumb
                    // when non-empty, then the media image URL, then an empty string.
                    planEntries.forEach {
                        val url = it.videothumb.takeIf { !it.isNullOrEmpty() }
                            ?: it.mediaImage?.url
                            ?: ""

                        if (FileHelper.getInstance().isWorkoutExit(it.entryId).not()) {
                            val imageBitmap = Glide
                                .with(c)
                                .asBitmap()
                                .load(url)
                            imageBitmap.saveImage(false, it.entryId)
                        }
                    }
                }
            }
            dialog.show()
            // Cleared after showing, so a later reload does not reopen the dialog.
            shouldOpenDialog = false
        }
    }

    private fun openNoConnectionDialog() {
        // A message with one dismiss button; it has no other effect.
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(context?.resources?.getString(R.string.classes_no_connection_dialog_message))
        val positiveButtonText =
            context?.resources?.getString(R.string.classes_no_connection_dialog_positive_button_text)
        dialog.setPositiveButton(
            positiveButtonText,
            null
        )
        dialog.show()
    }

    private fun openConnectionInvalidDialog() {
        val dialog = AlertDialog.Builder(context)

        // Returns without a dialog when the fragment has no context.
        val ctx = context?.resources
        if (ctx == null)
            return

        dialog.setMessage(ctx.getString(R.string.classes_in_series_connection_settings_dialog_message))
        dialog.setNegativeButton(
            ctx.getString(R.string.classes_in_series_connection_settings_dialog_negative_button_text),
            null
        )
        // Opens the connection settings screen. The host must implement FragmentHelper, or the
        // cast throws.
        dialog.setPositiveButton(
            ctx.getString(R.string.classes_in_series_connection_settings_dialog_positive_button_text)
        ) { _, _ ->
            (context as FragmentHelper).openViewWithAnimation(ConnectionSettingsFragment(), true)
        }
        dialog.show()
    }

    private fun openRemoveDialog() {
        if (context == null) return
        val c = context as Context

        // Each video file counts once. Two entries sharing one 50 MB mp4 add 50, not 100, and
        // entries without an mp4 are skipped. The sum is rounded, so 80.5 shows as 81.
        var sizeMb = 0.0
        val set = HashSet<String>()

        val planEntries = mPlan?.planEntries ?: emptyList()
        // count each video file only once
        planEntries.forEach {
            if (it.videoItem?.mp4 != null) {
                if ((it.videoItem?.mp4 ?: "") !in set) {
                    sizeMb += it.videoFileSizeMB
                    set.add(it.videoItem?.mp4 ?: "")
                }
            }
        }

        val roundedSizeMb = sizeMb.roundToInt()

        val ctx = context?.resources
        val dialog = AlertDialog.Builder(c)
        dialog.setMessage(
            ctx?.getString(
                R.string.classes_in_series_delete_download_dialog_message,
                roundedSizeMb
            )
        )

        val negativeButtonText =
            SpannableString(
                ctx?.getString(R.string.classes_in_series_delete_download_dialog_negative_button_text)
            )
        var textColor = ContextCompat.getColor(c, R.color.feedBlueColor)
        negativeButtonText.setSpan(
            ForegroundColorSpan(textColor),
            0,
            negativeButtonText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val positiveButtonText =
            SpannableString(
                ctx?.getString(R.string.classes_in_series_delete_download_dialog_positive_button_text)
            )
        textColor = ContextCompat.getColor(c, R.color.feedBlueColor)
        positiveButtonText.setSpan(
            ForegroundColorSpan(textColor),
            0,
            positiveButtonText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        dialog.setNegativeButton(
            negativeButtonText,
            null
        )
        // Confirming starts the removal. The result goes to onSuccess as REMOVE_PLAN_TASK, which
        // refreshes the button.
        dialog.setPositiveButton(
            positiveButtonText
        ) { _, _ ->
            trainingPlanFragmentViewModel
                .startPlanRemoveTask(mPlan?.planId ?: 0)
                .subscribe(
                    getObserver(
                        REMOVE_PLAN_TASK,
                        context
                    )
                )
        }

        dialog.show()
    }

}
