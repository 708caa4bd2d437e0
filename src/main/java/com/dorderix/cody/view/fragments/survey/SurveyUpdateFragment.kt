/*
 * Shows a screen that offers to retake the survey or skip it, with a back button and a
 * Glide-loaded background image. Retake finishes the host activity and opens the survey through
 * Router with "formHome". Skip subscribes the view model's dismissSurveyUpdate result to the
 * parent fragment's observer under request id 1. The parent then calls preRequest and onComplete,
 * which show and hide the progress bar, and completion also leaves the screen through onBackPress.
 */
package com.dorderix.cody.view.fragments.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.SurveyUpdateFragmentBinding
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyUpdateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SurveyUpdateFragment : RequestsParentFragment() {
    /**
     * The binding exists only between onCreateView and onDestroyView. Reading binding outside that
     * window throws, so callbacks that touch views must arrive while the view exists.
     */
    private var _binding: SurveyUpdateFragmentBinding? = null
    private val binding get() = _binding!!
    val viewModel: SurveyUpdateViewModel by viewModel()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = SurveyUpdateFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imBack.setOnClickListener {
            onBackPress()
        }
        binding.btRetakeSurvey.setOnClickListener {
            (context as ParentActivity).finish()
            context?.let {
                Router.getInstance().goToSurvey(
                        it,
                        "formHome"
                )
            }
        }
        binding.btSkip.setOnClickListener {
            viewModel.dismissSurveyUpdate().subscribe(
                    getObserver(
                            1,
                            context
                    )
            )
        }
        context?.let {
            Glide.with(it)
                    .load(R.drawable.survey_image_start)
                    .into(binding.imBackground)
        }
    }


    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun preRequest(id: Int) {
        super.preRequest(id)
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        binding.progressBar.visibility = View.GONE
        onBackPress()
    }

}
