/*
 * Binds one plan entry row, showing a numbered title with its duration, a description, a
 * thumbnail, the lock state and a download indicator. `init(data)` fills every view and then draws
 * the download indicator from the stored progress. After that, `mDownloadUpdate` (subscribed once
 * in the constructor) changes `data.fileInfo.fileState` for updates whose URL matches the bound
 * entry's mp4, and redraws only that indicator. `user` should be set before `init` runs, because
 * both the lock branch and `updateDownloadView` treat a null user as a non-subscriber.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.util.FileHelper
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.intoWorkout
import com.dorderix.cody.model.util.saveImage
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import com.dorderix.cody.view.fragments.trainingHome.viewmodel.DownloadReceiverViewModel
import com.dorderix.cody.view.lib.CustomTypefaceSpan
import com.filippudak.ProgressPieView.ProgressPieView
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import timber.log.Timber

class PlanEntryViewHolder(view: View, bag: CompositeDisposable): BaseViewHolder<DataHolder>(view, bag) {

    private val numberTextView: TextView = view.findViewById(R.id.numberTextView)
    private val workoutTitleTextView: TextView = view.findViewById(R.id.workoutTitleTextView)
    private val workoutThumbnail: ImageView = view.findViewById(R.id.workoutThumbnailImage)
    private val workoutDesc: TextView = view.findViewById(R.id.workoutDescTextView)
    private val lockImageView: ImageView = view.findViewById(R.id.lockImageView)
    private val planViewContainer: View = view.findViewById(R.id.planViewContainer)
    private val progressIndicator: ProgressPieView = view.findViewById(R.id.progressIndicatorBlue)
    private val downloadedView: ImageView = view.findViewById(R.id.downloadedView)
    /**
     * Fed from outside the holder. Its subscription lives as long as `bag`, not per bind, so one
     * holder handles updates for whichever entry is bound at the time.
     */
    val mDownloadUpdate: PublishSubject<DownloadReceiverViewModel.WorkoutDownloadUpdate> by lazy { PublishSubject.create() }
    var user: User? = null
    /**
     * True for any state other than NOT_DOWNLOADED, including a null `fileInfo`. It decides
     * whether the thumbnail is saved locally or removed.
     */
    private var workoutThumbnailTmpCached = false

    init {
        // The filter reads `data` at click time, so a recycled holder reports the entry it is
        // bound to now and drops clicks while no entry is bound.
        view.clicks().filter { data?.mPlanEntry != null }.map { ClickEvent(ClickTypes.CLICK_GO_TO_PLAN_ENTRY, data?.mPlanEntry) }.subscribe(clicks)

        mDownloadUpdate.observeOn(AndroidSchedulers.mainThread()).filter { it.downloadedUrl == data?.mPlanEntry?.videoItem?.mp4 }.subscribe ({ status ->
            if (status.progress == 100) {
                data?.fileInfo?.fileState = DownloadState.COMPLETED
            } else {
                data?.fileInfo?.fileState = status.downloadWorkoutStatus
            }
            // Only the download indicator is redrawn, with the live progress rather than the
            // stored one.
            data?.let { updateDownloadView(it.fileInfo, it, status.progress) }
        }, { error ->
            Timber.e("mDownloadUpdate $error")
        } ).add(bag)
    }

    override fun init(data: DataHolder) {
        super.init(data)
        val mPlanEntry = data.mPlanEntry
        val fileInfo = data.fileInfo
        val plan = data.plan
        numberTextView.text = data.postion.toString()
        // A zero or negative duration leaves the time part empty.
        val time = if (mPlanEntry != null && mPlanEntry.duration > 0) {
            val min = TimeUnit.MILLISECONDS.toMinutes(mPlanEntry.duration)
            // Seconds are the remainder after whole minutes. For example, 125000 ms gives min 2
            // and sec 125 - 120 = 5; "%2d:%02d" yields " 2:05", and removing the space gives
            // "(2:05)".
            val sec = TimeUnit.MILLISECONDS.toSeconds(mPlanEntry.duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlanEntry.duration))
            "(${String.format("%2d:%02d", min,sec).replace(" ","")})"
        } else ""

        val titleTime = "${mPlanEntry?.title}  $time"
        val spannableText = SpannableString(titleTime)
        // The title range [0, title length) gets the black typeface. The time suffix after it gets
        // the bold typeface and the grey colour. Typeface spans are skipped when a typeface is not
        // loaded.
        Constants.sArquitectaBlack?.let {
            spannableText.setSpan(
                CustomTypefaceSpan(
                    it
                ), 0, mPlanEntry?.title?.length?:0,  0
            )
        }
        Constants.sArquitectaBold?.let {
            spannableText.setSpan(
                CustomTypefaceSpan(
                    it
                ), mPlanEntry?.title?.length?:0, titleTime.length,  0
            )
        }
        spannableText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext,
                R.color.unsave_text_color)), mPlanEntry?.title?.length?:0, titleTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        workoutTitleTextView.text = spannableText
        // The check icon is cleared explicitly for incomplete entries because a recycled view may
        // still show it.
        if (mPlanEntry?.completed == true) {
            workoutTitleTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.check_active),null, null, null)
        } else {
            workoutTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // A preview description is preferred over the full one; otherwise the text is cleared so a
        // recycled row shows nothing stale.
        if (mPlanEntry?.previewDescription != null && mPlanEntry.previewDescription.isNotEmpty()) {
            workoutDesc.text = mPlanEntry.previewDescription
        } else if (mPlanEntry?.description != null && mPlanEntry.description.isNotEmpty())
            workoutDesc.text = mPlanEntry.description
        else
            workoutDesc.text = ""

        workoutThumbnailTmpCached = fileInfo?.fileState != DownloadState.NOT_DOWNLOADED
        // The video thumbnail is used when non-empty; otherwise the media image URL, falling back
        // to "".
        val imageurl = mPlanEntry?.videothumb.takeIf { !it.isNullOrEmpty() }
                        ?: mPlanEntry?.mediaImage?.url ?: ""

        val request = Glide.with(mContext).load(imageurl).placeholder(R.drawable.bar_workout_options)
            .error(R.drawable.bar_workout_options)

        request.intoWorkout(workoutThumbnail, mPlanEntry?.entryId ?: 0)

        // When the file is anything but NOT_DOWNLOADED and no local workout image exists for the
        // entry id, the bitmap is fetched and saved. When it is NOT_DOWNLOADED, the local image is
        // removed. A missing entry id falls back to 0.
        if (workoutThumbnailTmpCached && !FileHelper.instance.isWorkoutExit(mPlanEntry?.entryId ?: 0)) {
            val request = Glide.with(mContext).asBitmap().load(imageurl)
            request.saveImage(type = false, id =  mPlanEntry?.entryId ?: 0)
        } else if (!workoutThumbnailTmpCached)
            FileHelper.instance.removeImageWorkout(mPlanEntry?.entryId ?: 0)



        // `isUnLockedPlan` returns null for a null plan, which `== true` treats as locked. Locked
        // rows show the lock only to non-subscribers or when no user is set; subscribers see them
        // like unlocked rows.
        if (isUnLockedPlan(plan) == true || mPlanEntry?.unlocked == true) {
            lockImageView.visibility = View.GONE
            planViewContainer.setBackgroundColor(Color.WHITE)
            workoutTitleTextView.setTextColor(Color.BLACK)
        } else if (user == null || user?.isSubscriber == false) {
            lockImageView.visibility = View.VISIBLE
            planViewContainer.setBackgroundColor(Color.WHITE)
            workoutTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.feedStatusColor))
        } else {
            lockImageView.visibility = View.GONE
            planViewContainer.setBackgroundColor(Color.WHITE)
            workoutTitleTextView.setTextColor(Color.BLACK)
        }

        // Progress values passed to the pie are percentages.
        progressIndicator.max = 100

        // A stored progress of 0 lets the IN_PROGRESS branch compute a percentage from byte counts
        // instead.
        updateDownloadView(fileInfo, data, fileInfo?.progress ?: 0)

    }

    /**
     * Chooses exactly one of five displays from `fileState`. Non-subscribers, or a null user,
     * never see either indicator.
     */
    private fun updateDownloadView(fileInfo: DownloadFileInfo?, data: DataHolder, progress: Int) {
        if (user == null || user?.isSubscriber == false) {
            progressIndicator.visibility = View.GONE
            downloadedView.visibility = View.GONE
            return
        }

        if (fileInfo?.fileState == DownloadState.COMPLETED) {
            progressIndicator.visibility = View.GONE
            downloadedView.visibility = View.VISIBLE
            downloadedView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_downloaded_icon))
            return
        } else if (fileInfo?.fileState == DownloadState.IN_PROGRESS) {
            downloadedView.visibility = View.GONE
            progressIndicator.visibility = View.VISIBLE
            progressIndicator.setProgressColor(ContextCompat.getColor(mContext, R.color.black))
            progressIndicator.setStrokeColor(ContextCompat.getColor(mContext, R.color.black))
            val fileExpected = (fileInfo.fileExpectedSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE)
            // The floor of 1% of the expected size keeps the pie from showing empty; `downloadMb`
            // is added on top. For example, expected 200 MB, total 50 MB and `downloadMb` 0 give
            // max(2.0, 50) = 50, which is 25%.
            val fileItemProgressMain = max(fileExpected /  100.0, (fileInfo.fileTotalSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE)).plus(data.downloadMb)
            // Truncated to an integer and raised to at least 1. A zero expected size gives NaN or
            // infinity, which `toInt()` turns into 0 or `Int.MAX_VALUE`, then 1 or 100.
            val progressMain = ((fileItemProgressMain/fileExpected)*100).toInt().coerceAtLeast(1)
            // A positive live progress from an update wins over the computed value.
            val finalProgress = if (progress > 0) progress else progressMain
            progressIndicator.progress = min(100, finalProgress)
            return
        } else if (fileInfo?.fileState == DownloadState.PAUSED || fileInfo?.fileState == DownloadState.IN_QUEUE) {
            downloadedView.visibility = View.GONE

            progressIndicator.visibility = View.VISIBLE
            progressIndicator.setProgressColor(ContextCompat.getColor(mContext, R.color.feedGreyColor))
            progressIndicator.setStrokeColor(ContextCompat.getColor(mContext, R.color.feedGreyColor))
            progressIndicator.max = 100

            val fileExpected = (fileInfo.fileExpectedSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE)
            val fileItemProgressMain = max(fileExpected /  100.0, (fileInfo.fileTotalSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE))
            // NaN (e.g. unknown expected size) counts as no progress
            val progressMain = ((fileItemProgressMain/fileExpected*100).takeIf { !it.isNaN() }?.roundToInt() ?: 0).coerceAtLeast(1)
            progressIndicator.progress = min(100, progressMain)
            return
        } else if (fileInfo?.fileState == DownloadState.NOT_DOWNLOADED) {
            downloadedView.visibility = View.VISIBLE
            downloadedView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_not_downloaded_icon))
            progressIndicator.visibility = View.GONE
            return
        }
        else {
            progressIndicator.visibility = View.GONE
            downloadedView.visibility = View.GONE
            return
        }
    }

    /**
     * A plan counts as unlocked when it has a subscription or a price of 0.
     */
    private fun isUnLockedPlan(plan: Plan?): Boolean? {
        return plan?.let { it ->
            it.subscription != null || it.priceValue == 0
        }
    }


}
