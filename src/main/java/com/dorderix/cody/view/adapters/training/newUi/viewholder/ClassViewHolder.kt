/*
 * A list item view holder that shows one favorite plan entry, using a layout either with or
 * without an expandable description. The constructor looks up the views, picks fonts and letter
 * spacing according to whether the description view exists, and wires the tap handlers. Row taps
 * are debounced and passed to the inherited clicks as plan-entry click events. init fills the
 * thumbnail, completion badge, title, coaches, duration, description, category and difficulty from
 * the nested favoritePlanEntry; nothing is bound when that entry is null.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.blogc.android.views.ExpandableTextView

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.Difficulty
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class ClassViewHolder(view: View, bag: CompositeDisposable) : BaseViewHolder<FavoritePlanEntry>(view, bag) {

    /**
     * Every view is nullable because findViewById returns null for an id the inflated layout
     * lacks, and the two layouts carry different sets of views.
     */
    var classImageView: ImageView? = null
    var completedImageView: ImageView? = null
    var classTitle: TextView? = null
    var classCoachName: TextView? = null
    var durationTextView: TextView? = null
    var planTitleTextView: TextView? = null
    var classDescTextView: ExpandableTextView? = null
    var readMoreLayout: RelativeLayout? = null
    var readMoreTextView: TextView? = null
    var classCategory: TextView? = null
    var difficultyIcon: ImageView? = null
    var difficultyTextView: TextView? = null
    var extraInfoLayout: ViewGroup? = null

    init {
        classImageView = view.findViewById(R.id.classImageView)
        completedImageView = view.findViewById(R.id.completed_image)
        classTitle = view.findViewById(R.id.class_title)
        classCoachName = view.findViewById(R.id.coach_name)
        durationTextView = view.findViewById(R.id.duration_text)
        planTitleTextView = view.findViewById(R.id.planTitleTextView)
        classDescTextView = view.findViewById(R.id.classDescTextView)
        readMoreLayout = view.findViewById(R.id.readMoreLayout)
        readMoreTextView = view.findViewById(R.id.readMoreTextView)
        classCategory = view.findViewById(R.id.classCategoryTextView)
        durationTextView = view.findViewById(R.id.duration_text)
        difficultyIcon = view.findViewById(R.id.difficultyIcon)
        difficultyTextView = view.findViewById(R.id.difficultyTextView)

        // The description view's presence decides which layout this is. The description layout
        // gets mixed fonts and 0.10 to 0.12 spacing. The other layout gets bold text with 0.02
        // spacing on the plan title, duration, title and coach name.
        if (classDescTextView != null) {
            classCoachName?.typeface = Constants.sProximaNova
            classDescTextView?.typeface = Constants.sArquitectaBook
            readMoreTextView?.typeface = Constants.sArquitectaBlack
            durationTextView?.typeface = Constants.sProximaNova
            difficultyTextView?.typeface = Constants.sProximaNova
            classCategory?.typeface = Constants.sArquitectaBold

            classCategory?.letterSpacing = 0.100F
            classTitle?.letterSpacing = 0.120F
            classCoachName?.letterSpacing = 0.100F
            readMoreTextView?.letterSpacing = 0.100F
            durationTextView?.letterSpacing = 0.100F
            difficultyTextView?.letterSpacing = 0.100F
        } else {
            planTitleTextView?.typeface = Constants.sArquitectaBold
            durationTextView?.typeface = Constants.sArquitectaBold
            classTitle?.typeface = Constants.sArquitectaBold
            classCoachName?.typeface = Constants.sArquitectaBold

            planTitleTextView?.letterSpacing =  0.020F
            classTitle?.letterSpacing =  0.020F
            classCoachName?.letterSpacing =  0.020F
            durationTextView?.letterSpacing =  0.020F
        }

        // Taps within 100 ms are collapsed into one. data is read at click time, so the event
        // carries the entry bound when the tap lands, not the one bound here.
        view.clicks()
                .debounce(100, TimeUnit.MILLISECONDS)
                .map { ClickEvent<FavoritePlanEntry?>(ClickTypes.CLICK_GO_TO_PLAN_ENTRY, data) }
                .subscribe(clicks)

        // Collapse class desc text view by default
        classDescTextView?.collapse()

        // Tapping the expanded description collapses it, brings back read-more and turns off the
        // description's clickability. After that, only read-more can expand the text again.
        classDescTextView?.setOnClickListener {
            classDescTextView?.collapse()
            readMoreLayout?.visibility = View.VISIBLE
            classDescTextView?.isClickable = false
        }

        // Read-more expands the text and hides itself. It also makes the description clickable, so
        // the next tap on the description collapses it again.
        readMoreLayout?.setOnClickListener {
            classDescTextView?.expand()
            readMoreLayout?.visibility = View.GONE
            classDescTextView?.isClickable = true
        }
    }

    /**
     * Runs under the holder's own lock, so two binds on the same holder cannot interleave their
     * view updates.
     */
    @Synchronized
    override fun init(planEntry: FavoritePlanEntry) {
        super.init(planEntry)
        if (planEntry.favoritePlanEntry != null) {
            planEntry.favoritePlanEntry?.let {
                if (classImageView != null) {
                    // The nested video item's thumbnail URL is preferred, with the entry's own
                    // videothumb as the fallback. Loading is skipped in layouts that have no image
                    // view.
                    Glide.with(mContext)
                            .load(it.videoItem?.videothumb?.url ?: it.videothumb)
                            .into(classImageView!!)
                }

                when {
                    // The badge is set on every bind so a recycled holder does not keep the
                    // previous entry's state. An incomplete entry hides it: INVISIBLE keeps its
                    // space in the layout without an image, and GONE removes it in the layout with
                    // one.
                    it.completed -> {
                        completedImageView?.visibility = View.VISIBLE
                        completedImageView?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_active))
                    } // If user complete this class
                    classImageView == null -> completedImageView?.visibility = View.INVISIBLE
                    else -> completedImageView?.visibility = View.GONE
                }

                classTitle?.text = it.title

                // Only coaches with both a first and a last name are kept, joined as, for example,
                // "A B & C D". The result is null if the plan or its coach list is null, and an
                // empty string if no coach qualifies.
                val coachNames = it.plan?.coaches?.filter { plan -> plan.name != null && plan.lastName != null }
                        ?.map { plan -> "${plan.name} ${plan.lastName}" }
                        ?.joinToString(" & ")

                classCoachName?.text = coachNames

                val duration = it.duration ?: 0L
                // A null or zero duration skips the formatting and clears the view's text.
                if (duration != 0L) {
                    // Minutes are the whole minutes, and seconds are the remainder. For example,
                    // 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "%2d:%02d" produces
                    // " 2:05". Minutes of 10 or more, as in 754000 ms giving "12:34", take no
                    // padding.
                    var time = String.format("%2d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))
                    // Strips the leading space that %2d adds to single-digit minutes, leaving
                    // "2:05".
                    time = time.replace(" ", "")
                    durationTextView?.text = time
                } else {
                    durationTextView?.text = ""
                }

                // Each bind starts collapsed and not clickable, so a recycled holder never shows
                // the previous entry's expanded text.
                classDescTextView?.collapse()
                classDescTextView?.isClickable = false
                // Read-more is shown only when the entry has a description. Otherwise it is hidden
                // and the text is cleared.
                this.data?.favoritePlanEntry?.description?.let { description ->
                    readMoreLayout?.visibility = View.VISIBLE
                    // The description is taken from this.data, not from the planEntry parameter,
                    // so the text shown follows whatever data holds at this point.
                    classDescTextView?.text = description
                } ?: run {
                    readMoreLayout?.visibility = View.GONE
                    classDescTextView?.text = null
                }

                // Set class category
                classCategory?.text = planEntry.favoritePlanEntry?.plan?.primaryCategory?.title

                // Set difficulty level
                planEntry.favoritePlanEntry?.plan?.difficultyLevel?.let { level ->
                    when (level) {
                        // The plan's difficultyLevel is compared with each Difficulty value to
                        // choose the label and icon. A null level, or one matching no branch,
                        // leaves the text and icon from the last bind unchanged.
                        Difficulty.BEGINNER.value -> {
                            // Beginner level
                            difficultyTextView?.text = mContext.resources.getString(R.string.beginner)
                            difficultyIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_beginner_1_white))
                        }
                        Difficulty.MODERATE.value -> {
                            // Moderate level
                            difficultyTextView?.text = mContext.resources.getString(R.string.moderate)
                            difficultyIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_moderate_2_white))
                        }
                        Difficulty.INTERMEDIATE.value -> {
                            // Intermediate level
                            difficultyTextView?.text = mContext.resources.getString(R.string.intermediate)
                            difficultyIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_beginner_intermed_3_white))
                        }
                        Difficulty.ADVANCED.value -> {
                            // Advanced level
                            difficultyTextView?.text = mContext.resources.getString(R.string.advanced)
                            difficultyIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_advanced_4_white))
                        }
                    }
                }
            }
        }
    }
}
