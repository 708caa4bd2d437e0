/*
 * Shows a survey one page at a time in a two-column grid, lets the user pick answers under
 * per-component selection rules, and submits each page in turn. onViewCreated wires the adapter's
 * click stream to those rules, then showPage asks the view model for the page at stepNumber.
 * onSuccess renders whichever page arrives, from a page load or as the next page of a submit
 * response, and advances stepNumber. The submit button's label, colour and enabled state are
 * recomputed after every click, load and failure. When the last page's submit returns no next
 * page, completion is announced through connectingViewModel.
 */
package com.dorderix.cody.view.fragments.survey

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentSurveyBinding
import com.dorderix.cody.model.dataStructure.BaseComponent
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.SurveyAnswersResponse
import com.dorderix.cody.model.dataStructure.SurveyPage
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.survey.adapters.SurveyData
import com.dorderix.cody.view.fragments.survey.adapters.SurveyMainAdapter
import com.dorderix.cody.view.fragments.survey.adapters.Updatable
import com.dorderix.cody.view.fragments.survey.viewmodel.SurveyViewModel
import com.dorderix.cody.view.interfaces.Checkable
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class SurveyFragment : RequestsParentFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView, and the binding getter throws outside
     * that window.
     */
    private var _binding: FragmentSurveyBinding? = null
    private val binding get() = _binding!!

    /**
     * Sent with every page request and submission, with an empty string in its place when null.
     */
    private var guid: String? = null

    /**
     * Injected through Koin, and in this class used only to announce that the survey was finished.
     */
    val connectingViewModel: ConnectingViewModel by inject()

    /**
     * The page last rendered by onSuccess; it drives submit validation and the button text, and it
     * keeps the previous page when a response carries none.
     */
    private var currentSurveyPage: SurveyPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            guid = it.getString(SURVEY_ID)
        }
    }

    /**
     * Re-reads the list's width percentage so it follows the dimension resource chosen for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val params = binding.rvChoices.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentWidth = getFloatFromResources(R.dimen.width_value)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSurveyBinding.inflate(inflater)

        // Created again with each view and tied to bag, so its click subscription is disposed with
        // the fragment's other subscriptions.
        adapter = SurveyMainAdapter(requireContext(), bag)
        initializeLayoutManager()
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    lateinit var adapter: SurveyMainAdapter
    lateinit var layoutManager: GridLayoutManager

    /**
     * Two spans per row; a position past the end of the list gives null from getOrNull and so
     * takes the full row.
     */
    private fun initializeLayoutManager() {
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // item types 5 and 6 take half a row, everything else the full row
                return when (adapter.listOfData.getOrNull(position)?.itemType) {
                    4 -> 2
                    5 -> 1
                    6 -> 1
                    else -> 2
                }
            }
        }
        layoutManager = gridLayoutManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setElevation(
            binding.lySubmit,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        )

        binding.rvChoices.adapter = adapter
        binding.rvChoices.layoutManager = layoutManager

        // The subscription is added to bag so it does not outlive the fragment.
        adapter.clicks.subscribe {
            // choice selected in the survey list, or filterable item toggled
            if (it.clickType == ClickTypes.CLICK_SURVEY_ITEM) {
                (it.data as? Updatable)?.update = true
                val data = (it.data as SurveyData)
                // A multi-select item passes while fewer than maxSelections items of its component
                // are checked; a null maxSelections counts as 0, so no new item passes that test.
                // Any item already checked passes the second test, so it is unchecked here
                // whatever its type. For example, with a limit of 2 and two checked, tapping a
                // third falls through to the error branch.
                if ((data.component.type?.contains("multi-select") == true && (adapter.listOfData.filter { it.component.componentGuid == data.component.componentGuid && it.checked }.size < (data.component.maxSelections ?: 0)))
                    || (it.data as? Checkable)?.isCheck == true
                ) {
                    val check = it.data.isCheck
                    // Unchecking frees a slot, so the limit error is hidden.
                    if(check){
                        binding.lyError.surveyErrorLayout.visibility=View.GONE
                    }
                    (it.data as Checkable).isCheck = !(it.data as Checkable).isCheck
                    // The same list is passed back so that rows flagged with update are redrawn.
                    adapter.updateDataSet(adapter.listOfData)
                } else if (data.component.type?.contains("single-select") == true) {
                    val checked = data.checked
                    adapter.listOfData.filter { it.component.componentGuid == data.component.componentGuid }
                        .forEach {
                            it.checked = false
                            it.update = true
                        }
                    data.checked = !checked
                    adapter.updateDataSet(adapter.listOfData)
                } else {
                    // Reached by a multi-select item at its limit, or by a type that is neither
                    // multi- nor single-select. The limit is formatted into the message, or an
                    // empty string when it is null, then the message is bolded and followed by the
                    // advice text.
                    var error = getString(R.string.survey_main_error)
                    error = String.format(error, data.component.maxSelections?.toString() ?: "")
                    error =
                        "<b>$error</b>" + getString(R.string.survey_error_advice)
                    binding.lyError.tvError.text = Html.fromHtml(error)
                    binding.lyError.surveyErrorLayout.visibility = View.VISIBLE
                }
            } else if (it.clickType == ClickTypes.CLICK_SURVEY_SUBLIST) {
                it.data?.let {
                    // The row has set the item to its checkbox's new state (an item can come
                    // checked with the page), and listOfData follows it.
                    (it as Checkable).also { checkable ->
                        if (checkable.isCheck) listOfData.add(it as Filterable)
                        else listOfData.remove(it as Filterable)
                    }
                }
            }
            // Runs after every click of either kind, so the label and enabled state follow the
            // current selections.
            currentSurveyPage?.let {
                binding.btSubmit.setButtonText(it)
            }
        }.add(bag)

        // Placeholder progress until the first page sets max and progress from its own step
        // counts.
        binding.pbSurveyStatus.max = 3
        binding.pbSurveyStatus.progress = 1

        showPage()
        setClickListeners()
    }

    /**
     * Filterable items whose sublist checkbox is on; within this class it is only added to and
     * removed from.
     */
    val listOfData = mutableSetOf<Filterable>()

    /**
     * Always one ahead of the page shown, because onSuccess increments it after rendering. For
     * example, while page 3 is shown it holds 4.
     */
    private var stepNumber = 1
    private fun setClickListeners() {
        binding.btSubmit.setOnClickListener {
            currentSurveyPage?.let {
                // Each component is validated against only the adapter rows whose componentGuid
                // equals the component's slug.
                val isValid =
                    it.layoutContent.components.all { component ->
                        component.isVaildToSubmit(
                            filterToCurrentComponent(
                                component
                            )
                        )
                    }
                if (isValid) {
                    val components =
                        it.layoutContent.components.map { component ->
                            component.getSubmitObject(
                                filterToCurrentComponent(
                                    component
                                )
                            )
                        }
                    // stepNumber - 1 is the step on screen. The response comes back to onSuccess
                    // under SUBMIT_ANSWERS, and its next page is rendered there.
                    viewModel.submitAnswer(guid ?: "", (stepNumber - 1), components).subscribe(
                        getObserver(
                            SUBMIT_ANSWERS,
                            context
                        )
                    )
                }
            }
        }
        // Casts the host to ParentActivity; any other host throws.
        binding.toolbar.backImageButton.setOnClickListener {
            (context as ParentActivity).onBackPressed()
        }
        // Undoes the increment and steps back one. For example, on page 3 it goes from 4 to 2,
        // page 2 loads, and onSuccess raises it to 3.
        binding.imBackQ.setOnClickListener {
            stepNumber -= 2
            showPage()
        }
        binding.lyError.imHide.setOnClickListener {
            binding.lyError.surveyErrorLayout.visibility = View.GONE
        }

    }

    /**
     * The loaded page is handled by onSuccess under SHOW_SURVEY.
     */
    private fun showPage() {
        viewModel.showSurveyPage(stepNumber, guid ?: "").subscribe(getObserver(SHOW_SURVEY, context))
    }

    /**
     * Matches each row's componentGuid against the component's slug.
     */
    private fun filterToCurrentComponent(component: BaseComponent): List<SurveyData> {
        return adapter.listOfData.filter {
            it.component.componentGuid == component.slug
        }
    }

    /**
     * Submit stays disabled while a request runs; setButtonText enables it again when a page
     * arrives or the request fails.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        binding.progressBar.visibility = View.VISIBLE
        binding.btSubmit.isEnabled = false
    }

    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        // Any id other than SHOW_SURVEY is cast as a submit response. page is null when that
        // response has no next page.
        val page = (if (id == SHOW_SURVEY) (data as SurveyPage) else ((data as SurveyAnswersResponse).nextPage))
        page?.let {
            binding.lyError.surveyErrorLayout.visibility = View.GONE
            currentSurveyPage = page
            binding.pbSurveyStatus.max = page.numOfSteps
            binding.pbSurveyStatus.progress = page.visualStep
            binding.tvMainTitle.text = page.title
            page.subtitle?.let { subtitle ->
                binding.tvSubTitle.text = Html.fromHtml(subtitle, Html.FROM_HTML_MODE_COMPACT)
            }
            // Checked before the increment, so the back arrow is hidden only for the page
            // requested at step 1.
            if (stepNumber > 1) {
                binding.imBackQ.visibility = View.VISIBLE
            } else {
                binding.imBackQ.visibility = View.GONE
            }
            stepNumber++
            val list = page.layoutContent.components.flatMap {
                it.getSurveyList()
            }
            if (page.bonus == true) binding.tvQuestionNum.text = getString(R.string.bonus_question)
            else
                binding.tvQuestionNum.text = String.format(getString(R.string.question_number_format),
                    page.visualStep,
                    page.numOfSteps
                )

            // The list is detached and its recycled views are dropped, so no view holder from the
            // previous page is reused for the new rows. The adapter is then emptied before the new
            // list is loaded.
            binding.rvChoices.layoutManager = null
            binding.rvChoices.adapter = null
            layoutManager.removeAllViews()
            binding.rvChoices.recycledViewPool.clear()
            binding.rvChoices.removeAllViews()

            adapter.updateDataSet(mutableListOf(), true)
            adapter.updateDataSet(list.toMutableList(), true)

            binding.rvChoices.adapter = adapter
            // The layout manager is reattached 150 ms later, and its span lookup then reads the
            // new page's rows.
            binding.rvChoices.postDelayed({
                binding.rvChoices.layoutManager = layoutManager
            }, 150)
            binding.btSubmit.setButtonText(page)
            // Posted so the slide-in animations start after the list is laid out.
            binding.rvChoices.post {
                binding.tvMainTitle.slideDownView().playOn(binding.tvMainTitle)
                binding.tvSubTitle.slideDownView().playOn(binding.tvSubTitle)
                binding.imBackQ.slideDownView().playOn(binding.imBackQ)
                binding.tvQuestionNum.slideDownView().playOn(binding.tvQuestionNum)
            }
        } ?: run {
            // With no next page, something happens only when the page on screen was the last. The
            // host intent's "from_key" extra decides the exit: "formHome" goes back, anything else
            // opens the completion screen. The update signal is sent in both cases.
            if (currentSurveyPage?.last == true) {
                val extras = (context as ParentActivity).intent.extras
                val fromKey = "from_key"
                val fromWhere = extras?.getString(fromKey)
                connectingViewModel.surveyNewUpdate.onNext(Any())
                if (fromWhere == "formHome") {
                    (context as ParentActivity).onBackPressed()
                }
                else (context as FragmentHelper).openViewWithAnimation(SurveyCompleteFragment(), false)
            }
        }
        // The base class's result is returned whichever branch ran.
        return super.onSuccess(data, id)
    }


    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        // Returns early when no page has been loaded yet.
        binding.btSubmit.setButtonText(currentSurveyPage ?: return)
    }

    private val viewModel by viewModel<SurveyViewModel>()
    /**
     * A 600 ms slide-in from above with an accelerate-decelerate curve.
     */
    private fun View.slideDownView(): YoYo.AnimationComposer {
        return YoYo
            .with(Techniques.SlideInDown)
            .interpolate(AccelerateDecelerateInterpolator())
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
            .duration(600)
    }

    /**
     * Here validity is checked against the whole adapter list, not filtered per component as on
     * submit.
     */
    private fun Button.setButtonText(surveyPage: SurveyPage) {
        val noAnswersRequired = surveyPage.layoutContent.components.all { component ->
            component.noAnswerRequired()
        }
        val isValid = surveyPage.layoutContent.components.all { component ->
            component.isVaildToSubmit(adapter.listOfData)
        }
        if (surveyPage.last == true) {
            if (!adapter.listOfData.any { it.checked }) {
                this.setText(R.string.i_do_not_know_yet)
            } else {
                this.setText(R.string.submit)
            }
        } else if (noAnswersRequired) {
            if (!adapter.listOfData.any { it.checked }) {
                this.setText(R.string.i_do_not_know_yet)
            } else {
                this.setText(R.string.next_question)
            }
        } else this.setText(R.string.next_question)
        // Enabled when no answers are required or every component is valid.
        binding.btSubmit.setEnableBasedOnOptions(noAnswersRequired || isValid)
    }

    /**
     * The button text is lowercased before it is compared with the raw resource strings, so a
     * branch matches only when that resource text is all lowercase. If no branch matches, the
     * colours stay as they were, but isEnabled is still set.
     */
    private fun Button.setEnableBasedOnOptions(isValid: Boolean) {
        if (this.text.toString().lowercase(Locale.getDefault()) == this.context?.resources?.getString(
                R.string.submit
            ) || this.text.toString()
                .lowercase(Locale.getDefault()) == getString(R.string.next_question)
        ) {
            if (isValid) {
                this.setTextColor(Color.WHITE)
            } else {
                this.setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.textColorA19F9D
                    )
                )
            }
            this.setBackgroundResource(R.drawable.survey_submit_button_selector)
        } else if (this.text.toString()
                .lowercase(Locale.getDefault()) == this.context?.resources?.getString(
                R.string.i_do_not_know_yet
            )
        ) {
            this.setTextColor(Color.BLACK)
            this.setBackgroundResource(R.drawable.clear_btn_bg_selector)
        }
        this.isEnabled = isValid
    }

    /**
     * The two request ids tell page loads and submissions apart in the callbacks.
     */
    companion object {
        private const val SHOW_SURVEY = 2
        private const val SUBMIT_ANSWERS = 3
        private const val SURVEY_ID = "surveyId"

        /**
         * A null guid leaves the key out, so onCreate leaves guid null.
         */
        @JvmStatic
        fun newInstance(guid: String?) =
            SurveyFragment().apply {
                arguments = Bundle().apply {
                    if (guid != null) {
                        putString(SURVEY_ID, guid)
                    }
                }
            }
    }

    /**
     * Hides the progress bar that preRequest showed.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        binding.progressBar.visibility = View.GONE
    }
}
