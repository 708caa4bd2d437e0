/*
 * Acts as the entry screen of an onboarding survey. Creating the view asks BoardingSurveyViewModel
 * to fetch the survey. The take-survey button then reads the view model's surveyId and opens a
 * SurveyFragment for it through the hosting FragmentHelper. If the id is not yet set, the tap only
 * logs an error. The fragment reads an optional "source" string from its arguments in onCreate.
 */
package com.dorderix.cody.view.fragments.survey

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import com.dorderix.cody.R
import com.dorderix.cody.databinding.OnboardingSurveyStartBinding
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.survey.viewmodel.BoardingSurveyViewModel

import timber.log.Timber

class SurveyStartFragment : RequestsParentFragment() {

    private var _binding: OnboardingSurveyStartBinding? = null
    private val binding get() = _binding!!
    private  var source: String? = null
    /**
     * Being scoped to this fragment, the view model outlives view recreation, so surveyId fetched
     * earlier is still available after a configuration change.
     */
    private val viewModel by viewModels<BoardingSurveyViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            source = it.getString(SOURCE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OnboardingSurveyStartBinding.inflate(inflater)
        // The fetch runs each time the view is created, for example again on returning from the
        // back stack, not only once per fragment.
        viewModel.getSurvey()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.takeSurveyButton.setOnClickListener {
            val surveyId = viewModel.surveyId
            // surveyId is null until the view model sets it, for example while the fetch is still
            // running or if it never succeeds; in that case nothing opens.
            surveyId?.let { startSurvey(it) } ?: Timber.e("no survey Id")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val params = binding.surveyBackground.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentWidth = getFloatFromResources(R.dimen.width_value)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun startSurvey(guid: String) {
        (context as FragmentHelper).openViewWithAnimation(
            SurveyFragment.newInstance(guid),
            false
        )
    }

    companion object {
        /**
         * Argument key read in onCreate; missing arguments leave source null.
         */
        const val SOURCE = "source"
    }
}
