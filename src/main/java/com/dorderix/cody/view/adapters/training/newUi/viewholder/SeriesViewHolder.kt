/*
 * Binds a training Plan to a list cell that has a compact and a larger form, and turns taps on the
 * cell into plan-detail click events. The constructor looks up the child views once and wires the
 * tap stream. Each init call fills the compact fields and, only when the description view exists,
 * the larger ones. showDetail is fixed at construction and decides whether the extra-info block
 * stays visible.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.blogc.android.views.ExpandableTextView

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.Difficulty
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class SeriesViewHolder(
    view: View,
    bag: CompositeDisposable,
    private val showDetail: Boolean = false,
) : BaseViewHolder<Plan>(view, bag) {

    /**
     * Every view reference is nullable because findViewById returns null when an id is missing
     * from the inflated layout; every use goes through a safe call, so absent views are skipped.
     */
    private var planCategory: TextView? = null
    private var planImageView: ImageView? = null
    private var planTitle: TextView? = null
    private var planCoachName: TextView? = null
    private var saved: TextView? = null

    private var planDescTextView: ExpandableTextView? = null
    private var readMoreLayout: RelativeLayout? = null
    private var readMoreTextView: TextView? = null
    private var numOfVideosTextView: TextView? = null
    private var numOfClasses: TextView? = null
    private var difficultyIcon: ImageView? = null
    private var difficultyTextView: TextView? = null
    private var numOfViewsTextView: TextView? = null

    private var planExtraDetailsLayout: RelativeLayout? = null

    init {
        planCategory = view.findViewById(R.id.series_category)
        planImageView = view.findViewById(R.id.series_image)
        planTitle = view.findViewById(R.id.series_title)
        planCoachName = view.findViewById(R.id.series_coach)
        saved = view.findViewById(R.id.savedTextView)

        planDescTextView = view.findViewById(R.id.planDescTextView)
        readMoreLayout = view.findViewById(R.id.readMoreLayout)
        readMoreTextView = view.findViewById(R.id.readMoreTextView)
        numOfVideosTextView = view.findViewById(R.id.numOfVideosTextView)
        numOfClasses = view.findViewById(R.id.class_count)
        difficultyIcon = view.findViewById(R.id.difficultyIcon)
        difficultyTextView = view.findViewById(R.id.difficultyTextView)
        numOfViewsTextView = view.findViewById(R.id.popularity)

        planExtraDetailsLayout = view.findViewById(R.id.extraInfoLayout)
        // Shown at construction; setLargeLayout hides this same view again on each bind when
        // showDetail is false.
        planExtraDetailsLayout?.visibility = View.VISIBLE

        // The map lambda reads data at each click, so the event carries the plan bound at that
        // moment. debounce passes a click only after 100 ms without another, so taps 50 ms apart
        // give one event. With no scheduler given, debounce emits on RxJava's computation
        // scheduler.
        view.clicks()
            .debounce(100, TimeUnit.MILLISECONDS)
            .map { ClickEvent(ClickTypes.CLICK_PLAN_DETAIL, data) }
            .subscribe(clicks)
    }

    override fun init(data: Plan) {
        super.init(data)
        // A plan without a title is not bound at all, so the views keep whatever a previous bind
        // put there.
        if (data.title != null) {
            setSmallLayout(data)
            // planDescTextView is found only in the larger layout, so its presence selects the
            // extra binding.
            if (planDescTextView != null) {
                setLargeLayout(data)
            }
        }
    }

    private fun setSmallLayout(data: Plan) {
        if (data.primaryCategory?.title?.isNotEmpty() == true)
            planCategory?.text = data.primaryCategory.title
        if (data.coverImage?.url != null)
            planImageView?.let {
                Glide.with(mContext)
                    .load(data.coverImage.url)
                    .centerCrop()
                    .into(it)
            }
        planTitle?.text = data.title

        // Coaches missing either name are dropped and the rest are joined with " & ", so coaches A
        // B, C null and D E give "A B & D E". A null list sets the text to null, and a list with
        // none left gives an empty string.
        val coaches = data.coaches
            ?.filter { it.name != null && it.lastName != null }
            ?.map { "${it.name} ${it.lastName}" }
            ?.joinToString(separator = " & ")
        planCoachName?.text = coaches

        // Reset to visible first, so a holder recycled from a plan with no workouts shows the
        // count again; a count of zero or less hides it.
        numOfClasses?.visibility = View.VISIBLE
        if (data.workoutsCount > 0) numOfClasses?.text =
            numOfClasses?.context?.getString(R.string.number_of_classes, data.workoutsCount)
        else numOfClasses?.visibility = View.GONE
    }

    private fun setLargeLayout(data: Plan) {
        if (!showDetail) itemView.findViewById<RelativeLayout>(R.id.extraInfoLayout).visibility =
            View.GONE
        // Collapsing and showing read-more again on each bind clears any expanded state left by a
        // previously bound plan.
        planDescTextView?.collapse()
        readMoreLayout?.visibility = View.VISIBLE
        if (data.description != null) {
            planDescTextView?.text = data.description
            readMoreLayout?.setOnClickListener {
                planDescTextView?.expand()
                readMoreLayout?.visibility = View.GONE
            }
        } else {
            planDescTextView?.text = null
            readMoreLayout?.setOnClickListener(null)
        }
        numOfVideosTextView?.text = data.workoutsCount.toString()

        val difficulty = data.difficultyLevel
        // A null or unmatched difficulty value changes neither the text nor the icon.
        if (difficulty != null) {
            if (difficulty == Difficulty.BEGINNER.value) {
                difficultyTextView?.text =
                    mContext.resources.getString(R.string.beginner)
                difficultyIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_beginner_1
                    )
                )
            } else if (difficulty == Difficulty.MODERATE.value) {
                difficultyTextView?.text =
                    mContext.resources.getString(R.string.moderate)
                difficultyIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_moderate_2
                    )
                )
            } else if (difficulty == Difficulty.INTERMEDIATE.value) {
                difficultyTextView?.text =
                    mContext.resources.getString(R.string.intermediate)
                difficultyIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_beginner_intermed_3
                    )
                )
            } else if (difficulty == Difficulty.ADVANCED.value) {
                difficultyTextView?.text =
                    mContext.resources.getString(R.string.advanced)
                difficultyIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_advanced_4
                    )
                )
            }
        }
        numOfViewsTextView?.text = data.memberCount.toString()
    }
}
