/*
 * Shows a plan entry's description and a log button inside a tab. runOnBackGroundCode subscribes
 * to the activity-scoped view model's planEntry stream on the main thread and stores each entry in
 * mPlanEntry. The button's click handler later passes that entry and its activity to the hosting
 * FragmentHelper to open the check-in view. The subscription is added to bag.
 */
package com.dorderix.cody.view.fragments.planEntry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dorderix.cody.databinding.OverviewTabBinding
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import io.reactivex.android.schedulers.AndroidSchedulers

class OverviewTab : RequestsParentFragment() {

    private var _binding: OverviewTabBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get()= _binding!!


    var mPlanEntry: PlanEntry? = null
    val viewModel by activityViewModels<PlanEntryViewModel>()





    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OverviewTabBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onResumeOnceCallInViewLife() {
        super.onResumeOnceCallInViewLife()

        // A null entry or activityId falls back to id 0; if the context is not a FragmentHelper,
        // the click does nothing.
        binding.logItButton.setOnClickListener {
            (context as? FragmentHelper)?.openCheckInView(ActivityItem.getActivityById(mPlanEntry?.activityId ?: 0),mPlanEntry)
        }

    }

    override fun runOnBackGroundCode() {
        super.runOnBackGroundCode()

        viewModel.planEntry.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {planEntry->
                mPlanEntry = planEntry
                // Logging is available to subscribers of the plan's subscription or for unlocked entries
                if(user?.isSubscriber == true && planEntry?.plan?.subscription != null || planEntry != null && planEntry.unlocked){
                    // Reached when the user is a subscriber and the plan has a subscription, or
                    // when the entry is non-null and unlocked, since && binds tighter than ||.
                    binding.logItButton.visibility = View.VISIBLE
                    // After 1000 ms, scrolls back to the top only if the fragment is still
                    // visible.
                    binding.nestedScrollViewOverview.postDelayed({if (isVisible){
                        binding.nestedScrollViewOverview.fullScroll(View.FOCUS_UP)
                    }}, 1000)
                }else{
                    binding.logItButton.visibility = View.GONE
                }
                // Fills the description only while the view is empty, so later emissions leave the
                // shown text as it is.
                if(binding.descTextView.text.toString().isEmpty()) binding.descTextView.text = planEntry?.description
            }, {
                // errors are ignored
            }
        )?.add(bag)
    }
}
