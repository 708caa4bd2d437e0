/*
 * Shows the closing screen of a survey, with a background image loaded through Glide, a welcome
 * line and a button that leaves the screen. The button's action depends on the "from_key" string
 * in the host activity's launch intent: "formHome" sends a back press, and any other value, or
 * none, clears the task and routes home. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.dorderix.cody.view.fragments.survey

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.SurveyCompleteFragmentBinding
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import org.koin.android.ext.android.inject

class SurveyCompleteFragment : RequestsParentFragment() {

    private var _binding: SurveyCompleteFragmentBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used while the view exists.
     */
    private val binding get() = _binding!!
    val connectingViewModel: ConnectingViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SurveyCompleteFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.also { ctx ->
            Glide.with(ctx).load(R.drawable.survey_last_image).into(binding.imBg)

            // The host must be a ParentActivity or this cast throws; if the intent has no extras,
            // entryPoint stays null and the button takes the home-routing branch.
            val b = (ctx as ParentActivity).intent.extras
            val entryPoint = b?.getString("from_key")

            binding.btGoToHome.setOnClickListener {
                if (entryPoint == "formHome") {
                    ctx.onBackPressed()
                } else {
                    // Finishing every activity in the task first keeps the survey screens from
                    // remaining behind the home screen that Router opens next.
                    ctx.finishAffinity()
                    Router.getInstance().goToHome(ctx)
                }

            }

            // The welcome template gets the name of the user from userCache.
            binding.tvWelcome.text =
                String.format(getString(R.string.welcome_first_name), userCache.getUserFromCache()?.name)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val params = binding.imBg.layoutParams as ConstraintLayout.LayoutParams
        // The width percentage is read again on each configuration change, so a resource qualifier
        // such as orientation can supply a different value.
        params.matchConstraintPercentWidth = getFloatFromResources(R.dimen.width_value)
    }
}
