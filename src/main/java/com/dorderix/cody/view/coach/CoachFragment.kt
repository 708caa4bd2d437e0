/*
 * Shows one coach's profile screen. onCreate reads the slug from the arguments and gives it to the
 * view model, which loads the coach; when that LiveData emits, updateView fills the header and
 * wires the bio's read-more toggle. The same slug goes to a two-tab pager of classes and series.
 * The binding exists only between onCreateView and onDestroyView. coachSlug must be set in
 * onCreate before onViewCreated builds the pager.
 */
package com.dorderix.cody.view.coach

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CoachFragmentBinding
import com.dorderix.cody.extensions.model.getUserName
import com.dorderix.cody.extensions.ui.collapse
import com.dorderix.cody.extensions.ui.expand
import com.dorderix.cody.extensions.ui.setImageFromUrl
import com.dorderix.cody.extensions.ui.setRoundImage
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class CoachFragment : AbstractFragment() {

    companion object {

        /**
         * Key written by newInstance and read back in onCreate; its value also matches the literal
         * key CoachStateAdapter passes to the child fragments.
         */
        const val COACH_SLUG = "coachSlug"
        /**
         * Number of bio lines the text returns to when the read-more toggle collapses it.
         */
        private const val COLLAPSED_MAX_LINES = 5

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param slug coach slug, stored in the fragment arguments
         * @return A new instance of fragment CoachFragment.
         */
        @JvmStatic
        fun newInstance(slug: String) =
            CoachFragment().apply {

                val args = Bundle().apply {
                    putString(COACH_SLUG, slug)
                }

                // The slug travels in the arguments Bundle, not a constructor parameter, so the
                // framework can restore it when it recreates the fragment.
                arguments = args
            }
    }

    private var _binding: CoachFragmentBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView has cleared
     * _binding.
     */
    val binding get() = _binding!!
    val viewModel by viewModel<CoachViewModel>()
    private lateinit var coachSlug: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments or the slug are missing, onCreate returns without setting coachSlug or
        // starting a load.
        arguments?.let {
            it.getString(COACH_SLUG)?.let { slug ->
                coachSlug = slug
                // Starts the repository fetch; the result arrives later through viewModel.coach,
                // which addObservers watches.
                viewModel.setCoachId(coachSlug)
            } ?: return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CoachFragmentBinding.inflate(inflater)
        // Gives the layout's data-binding variable the view model.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            // Hosting the adapter on this fragment ties the child list fragments to its lifecycle;
            // each child receives the same slug.
            coachPager.adapter = CoachStateAdapter(this@CoachFragment, coachSlug)

            // attach() links the tabs to the pager; labels come from getTabTitleForPosition, whose
            // order must match the adapter's pages.
            TabLayoutMediator(
                coachTabLayout,
                coachPager
            ) { tab, position ->
                tab.text = getTabTitleForPosition(position, view.context)
            }.attach()

            coachBack.setOnClickListener { activity?.onBackPressed() }

            // Views accessed with ?. are nullable in the binding because they exist only in some
            // layout variants.
            pinnedBackButton?.setOnClickListener { activity?.onBackPressed() }

            // Offset 0 means the app bar is fully expanded, so the in-header text shows. Any
            // scroll, for example offset -1, hides it and shows the pinned title and back button
            // instead.
            appBarLayoutTest?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

                val noOffset = verticalOffset == 0

                binding.pinnedTitle?.visibility = if (!noOffset) View.VISIBLE else View.GONE
                binding.pinnedBackButton?.visibility = if (!noOffset) View.VISIBLE else View.GONE
                moveWithText.visibility = if (noOffset) View.VISIBLE else View.GONE
            })

            // In landscape layouts the bio can scroll its own text from the start, before any
            // toggle.
            if (view.context.resources.getBoolean(R.bool.isLandscape)) {
                bio.movementMethod = ScrollingMovementMethod()
            }
        }

        addObservers()
    }

    /**
     * Position 0 is classes; every other position is series, matching
     * CoachStateAdapter.createFragment.
     */
    private fun getTabTitleForPosition(position: Int, context: Context): String {
        return when (position) {
            0 -> context.getString(R.string.classes)
            else -> context.getString(R.string.series)
        }
    }

    private fun addObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and the
        // binding is cleared. The initial null value is skipped.
        viewModel.coach.observe(viewLifecycleOwner) { coach ->
            coach ?: return@observe

            updateView(coach)
        }
    }

    private fun updateView(coach: Coach) {
        binding.apply {


            coverImage.setImageFromUrl(coach.coverPhoto?.url)

            coachImage.setRoundImage(coach.user?.coachProfilePhoto?.url)

            val context = coachName.context

            coachName.text = coach.user?.getUserName(context)

            bio.text = coach.bio

            val moveWithCoach = context.getString(
                R.string.move_with_coach,
                coach.user?.name
            )

            moveWithText.text = moveWithCoach
            pinnedTitle?.text = moveWithCoach
        }

        val height = resources.configuration.screenHeightDp

        Timber.d("height $height")

        // The label is reset to read-more each time a coach is emitted.
        binding.readMoreButton.text = binding.readMoreButton.context.getString(R.string.read_more)

        // The button's isSelected flag holds the toggle state. When selected, the bio is expanded:
        // a click collapses it to COLLAPSED_MAX_LINES and drops scrolling. Otherwise a click
        // expands it to coach_bio_max_lines and lets it scroll. The flag is flipped last.
        binding.readMoreButton.setOnClickListener {

            if (it.isSelected) {

                binding.bio.collapse(COLLAPSED_MAX_LINES)
                binding.readMoreButton.text =
                    binding.readMoreButton.context.getString(R.string.read_more)

                binding.bio.movementMethod = null

            } else {
                val maxLines = binding.coachName.context.resources.getInteger(R.integer.coach_bio_max_lines)
                binding.bio.expand(maxLines)

                binding.readMoreButton.text =
                    binding.readMoreButton.context.getString(R.string.read_less)

                binding.bio.movementMethod = ScrollingMovementMethod()
            }

            it.isSelected = !it.isSelected
        }

        // A touch on the pager lets ancestors intercept touches again. A touch on the bio (below)
        // blocks that, so the bio's own scrolling gets the gesture. Both listeners return
        // performClick's result.
        binding.coachPager.setOnTouchListener { c, e ->
            binding.bio.parent.requestDisallowInterceptTouchEvent(false)
            c.performClick()
        }

        binding.bio.setOnTouchListener { c, e ->
            binding.bio.parent.requestDisallowInterceptTouchEvent(true)
            c.performClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps this fragment from holding the destroyed view tree.
        _binding = null
    }
}
