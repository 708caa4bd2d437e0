/*
 * Binds a DataHolder's plan to the overview cell. The cell shows a collapsible description, an
 * intro video thumbnail, one inflated bio view per coach who has coach info, and an inflated row
 * with duration, video count, difficulty and intensity. The flags couchBinded and planDataBinded
 * make sure those child views are inflated and added only on the first init, and later init calls
 * leave them as first built. Taps go out on the inherited clicks stream as ClickEvents. "More by
 * coach" instead loads the coach's plans in the activity's lifecycleScope and opens
 * ExploreCategoryFragment.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellPlanOverviewCoachbioBinding
import com.dorderix.cody.databinding.CellPlanOverviewDescNewBinding
import com.dorderix.cody.databinding.CellPlanOverviewInfoBinding
import com.dorderix.cody.extensions.getHrsAndMinsString
import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.Difficulty
import com.dorderix.cody.model.dataStructure.training.Intensity
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategoryGroup
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import com.dorderix.cody.view.fragments.training.ExploreCategoryFragment
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class SeriesOverviewViewHolder(view: View, bag: CompositeDisposable) : BaseViewHolder<DataHolder>(view, bag) {

    private val binding = CellPlanOverviewDescNewBinding.bind(view)

    /**
     * Set once the coach loop has run, so later binds skip adding more bio views.
     */
    var couchBinded = false
    var planDataBinded = false
    /**
     * Mirrors the visibility last given to bioView.
     */
    var bioVisibility = View.GONE
    /**
     * Collects the results of bindBioData with OR, so it turns true if any coach got a bio view.
     */
    var visible = false
    /**
     * Stores the number of coaches bound on the first pass, so later binds can reuse it for the
     * plural title.
     */
    private var boundCoachCount = 0

    init {
        // The description starts collapsed. Read-more expands it and then hides itself, so it
        // works only once.
        binding.descTextView.collapse()
        binding.descTextView.setExpandInterpolator(OvershootInterpolator())

        binding.readMoreLayout.setOnClickListener {
            binding.descTextView.expand()
            binding.readMoreLayout.visibility = View.GONE
        }

        binding.playImageView.setOnClickListener {
            // Takes a local copy of data at tap time, so the event carries the currently bound
            // plan, or null if nothing is bound.
            val data = data
            clicks.onNext(ClickEvent(ClickTypes.CLICK_VIEW_VIDEO, data?.plan))
        }
    }

    override fun init(data: DataHolder) {
        super.init(data)
        data.plan?.let {
            // The text is set only while the view is still empty, so a later bind with another
            // description keeps the first text.
            if (it.description != null && binding.descTextView.text.isNullOrEmpty()) {
                binding.descTextView.text = it.description
                binding.descTextView.collapse()
            }

            // The media area is shown only when the intro video has an mp4. The thumbnail loads
            // only when its URL is non-empty; otherwise the image view keeps whatever it held.
            if (it.introVideo?.mp4.isNullOrEmpty()) {
                binding.mediaView.visibility = View.GONE
            } else {
                binding.mediaView.visibility = View.VISIBLE
                val url = it.introVideo?.videothumb?.url
                if (!url.isNullOrEmpty()) {
                    Glide.with(mContext)
                            .load(url)
                            .into(binding.planThumbImage)
                }
            }

            // Example: coaches [A with coachInfo, B without] make bindBioData return true, then
            // false. So visible is true, coachCount is 1, and the singular about_the_coach text is
            // used. On later binds the loop is skipped and the stored count is reused.
            var coachCount = boundCoachCount
            // Coach bio views are added only once per holder
            if (!couchBinded) {
                for (user in it.coaches) {
                    val bound = bindBioData(user)
                    visible = visible or bound
                    if (bound) {
                        coachCount++
                    }
                }
                couchBinded = true
                boundCoachCount = coachCount
            }
            if (visible) {
                binding.aboutTitleTextView.text = binding.aboutTitleTextView.context.resources
                        .getQuantityText(R.plurals.about_the_coach, coachCount)
                binding.bioView.visibility = View.VISIBLE
                bioVisibility = View.VISIBLE
            } else {
                binding.bioView.visibility = View.GONE
                bioVisibility = View.GONE
            }
        } ?: kotlin.run {
            binding.bioView.visibility = View.GONE
            bioVisibility = View.GONE
        }

        // The details row is inflated and appended only on the first init.
        if (!planDataBinded) {
            bindPlanDetailsData()
            planDataBinded = true
        }
    }

    /**
     * Inflates the info row against detailsView without attaching it, fills it from the plan, then
     * appends it. If the plan is null, the row is still added, just without plan data.
     */
    private fun bindPlanDetailsData() {
        val data = data
        val plan = data?.plan
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.cell_plan_overview_info, binding.detailsView, false)
        val planBinding = CellPlanOverviewInfoBinding.bind(view)

        plan?.let {
            val context = planBinding.root.context
            // The duration text comes from totalDurationInMs and is combined with the plural video
            // count into one duration_and_videos string.
            val durationString = it.totalDurationInMs.getHrsAndMinsString(context)
            val workoutsCount = context.resources
                    .getQuantityString(R.plurals.number_of_videos, it.workoutsCount,
                            it.workoutsCount)
            planBinding.durationText.setText(
                    context.getString(R.string.duration_and_videos,
                            durationString, workoutsCount))
        }

        plan?.let {
            bindPlanDifficulty(it,
                    planBinding.difficultyIcon, planBinding.beginnerTextView)
        }

        plan?.let {
            bindPlanIntensity(it,
                    planBinding.intensityIcon, planBinding.levelTextView)
        }

        binding.detailsView.addView(view)
    }

    /**
     * Returns false without inflating anything when the coach or its coachInfo is null. Otherwise
     * it appends one bio cell to bioView, wires its taps and returns true, and the caller counts
     * that result.
     */
    private fun bindBioData(coach: User?): Boolean {
        if (coach?.coachInfo == null) return false

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.cell_plan_overview_coachbio, binding.bioView, false)
        val coachBinding = CellPlanOverviewCoachbioBinding.bind(view)
        binding.bioView.addView(view)

        coachBinding.coachNameTextView.text = coachBinding.coachBioTextView.context
                .getString(R.string.user_name, coach.name, coach.lastName)

        coachBinding.coachBioTextView.setExpandInterpolator(OvershootInterpolator())
        // The bio text is set only when it is non-null, so the inflated default remains otherwise.
        if (coach.coachInfo?.bio != null) {
            coachBinding.coachBioTextView.text = coach.coachInfo!!.bio
        }
        coachBinding.coachBioTextView.collapse()
        coachBinding.readMoreLayout.visibility = View.VISIBLE
        coachBinding.readMoreLayout.setOnClickListener {
            coachBinding.coachBioTextView.expand()
            coachBinding.readMoreLayout.visibility = View.GONE
        }

        val coachImageUrl = coach.imageURL
        if (!coachImageUrl.isNullOrEmpty()) {
            Glide.with(mContext)
                    .load(coachImageUrl)
                    .into(coachBinding.coachImageView)
        }

        // Tapping the coach's block emits CLICK_GO_TO_COACH with this coach.
        coachBinding.coachInfoContainer.setOnClickListener {
            clicks.onNext(ClickEvent(ClickTypes.CLICK_GO_TO_COACH, coach))
        }

        coachBinding.txtMoreByCoach.text = coachBinding.txtMoreByCoach.context
                .getString(R.string.more_by_coach, coach.name, coach.lastName)

        coachBinding.txtMoreByCoach.setOnClickListener {
            val userName = coachBinding.txtMoreByCoach.context
                    .getString(R.string.user_name, coach.name, coach.lastName)
            // Requires the holder's context to be a ContentActivity; otherwise the cast throws
            // ClassCastException.
            val activity = mContext as ContentActivity
            activity.lifecycleScope.launch {
                // With category -1 the screen lists the plans its group carries: the coach's own, as
                // his page loads them.
                val plans = coach.coachInfo?.slug?.let {
                    // The repository comes from Koin. A null slug or a null coach result leaves
                    // plans null, and the group then falls back to an empty list.
                    KoinJavaComponent.get<CoachRepository>(CoachRepository::class.java).getCoach(it)?.plans
                }
                val group = PlanCategoryGroup().apply { title = userName; groupPlans = plans ?: arrayListOf() }
                activity.openFragment(ExploreCategoryFragment
                        .newInstance(null, arrayListOf(group), -1, -1,
                                coach.userID, userName,
                                null, -1, null, group, null,
                                false, true), true)
            }
        }

        return true
    }

    private fun bindPlanDifficulty(plan: Plan, image: ImageView, textView: TextView) {
        // Only the four known difficulty values change the icon and label; any other value leaves
        // both as they were.
        when (plan.difficultyLevel) {
            Difficulty.BEGINNER.value -> {
                image.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_beginner_1))
                textView.text = mContext.resources.getString(R.string.beginner)
            }
            Difficulty.MODERATE.value -> {
                image.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_moderate_2))
                textView.text = mContext.resources.getString(R.string.moderate)
            }
            Difficulty.INTERMEDIATE.value -> {
                image.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_beginner_intermed_3))
                textView.text = mContext.resources.getString(R.string.intermediate)
            }
            Difficulty.ADVANCED.value -> {
                image.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_advanced_4))
                textView.text = mContext.resources.getString(R.string.advanced)
            }
        }
    }

    private fun bindPlanIntensity(plan: Plan, image: ImageView, textView: TextView) {
        // Unknown intensity values leave the icon unchanged, but the label is always set. Example:
        // intensityLevel 3 shows ic_intensity_3 and the level string formatted with 3.
        when (plan.intensityLevel) {
            Intensity.LEVEL_1.value -> {
                image.setImageDrawable(ContextCompat
                        .getDrawable(image.context, R.drawable.ic_intensity_1))
            }
            Intensity.LEVEL_2.value -> {
                image.setImageDrawable(ContextCompat
                        .getDrawable(image.context, R.drawable.ic_intensity_2))
            }
            Intensity.LEVEL_3.value -> {
                image.setImageDrawable(ContextCompat
                        .getDrawable(image.context, R.drawable.ic_intensity_3))
            }
            Intensity.LEVEL_4.value -> {
                image.setImageDrawable(ContextCompat
                        .getDrawable(image.context, R.drawable.ic_intensity_4))
            }
        }
        textView.text = mContext.resources
                .getString(R.string.level, plan.intensityLevel)
    }

}
