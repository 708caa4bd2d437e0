/*
 * Builds the home screen from a billboard pager, a vertical list of sections fed by the view
 * model's adapterListLiveData, and a take-survey banner. Data arrives in two passes:
 * loadCachedData pushes cached content into the view model, and startLoadHome starts network
 * requests whose results return through onSuccess and onComplete, dispatched by the integer ids in
 * the companion object. The network pass chains its steps: daily meditations lead to created
 * categories, then to classes, coaches, gear, playlists and series, and last to each category's
 * content at 400 ms intervals. Clicks leave the screen through Router, ContentActivity's static
 * fragment slot, or the shared tabListener.
 */
package com.dorderix.cody.view.fragments.home.homeFragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentHomeBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.home.billboard.BillboardItem
import com.dorderix.cody.model.dataStructure.home.sih.ClassFinderFilters
import com.dorderix.cody.model.dataStructure.home.sih.MindfulnessResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseWrapper
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategoryGroup
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.util.HPSectionsSlug
import com.dorderix.cody.model.util.MainNavigationTabs
import com.dorderix.cody.model.util.MyPracticeTabs
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.subscribeOnly
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.BillboardAdapter
import com.dorderix.cody.view.adapters.training.newUi.MindfulnessAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.dorderix.cody.view.coach.CoachFragment
import com.dorderix.cody.view.fragments.home.homeFragment.viewModel.HomeViewModel
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragment
import com.dorderix.cody.view.fragments.parentFrags.BaseHomeTabFragment
import com.dorderix.cody.view.fragments.training.ExploreCategoryFragment
import com.dorderix.cody.view.fragments.training.ExplorePlaylistsFragment
import com.dorderix.cody.view.fragments.trainingHome.TrainingPlanFragment
import com.dorderix.cody.view.interfaces.OnBackPressListener

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.ceil

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import retrofit2.Response

import timber.log.Timber

class HomeFragment : BaseHomeTabFragment(), ExploreCategoryFragment.UpdateView, OnBackPressListener,
    BillboardAdapter.LoadBillboardData, MindfulnessAdapter.HandleItemClick {

    /**
     * Holds the view binding between onCreateView and onDestroyView, and is null outside that
     * window.
     */
    private var _binding: FragmentHomeBinding? = null

    /**
     * Throws once the view is destroyed, so any callback that touches the binding must run while
     * the view exists.
     */
    private val binding get() = _binding!!
    private val viewModel: HomeViewModel by viewModel()
    private val sharedPrefHelper by inject<SharedPrefInterface>()

    /**
     * The same list instance goes into BillboardAdapter's constructor, and both load passes clear
     * and refill it. Its size also sets the indicator slider width and the tap-to-page mapping.
     */
    private var billboardData: ArrayList<BillboardItem> = ArrayList()
    /**
     * Set by loadCoachData and read when the COACH_DATA result arrives. If two coach requests
     * overlap, the flag from the last call applies to both results.
     */
    private var openCoachScreen = false

    /**
     * Resolved from Koin on first access, which happens in onViewCreated. Each emission reruns
     * startLoading.
     */
    private val surveyNewUpdate by lazy {
        get<ConnectingViewModel>().surveyNewUpdate
    }

    //region Adapters

    private val billboardAdapter by lazy {
        // Lazy, so the adapter is built once with the context present at first access and is then
        // reused when the view is recreated. The value is null only if no context is attached at
        // that moment.
        context?.let {
            BillboardAdapter(it, this, billboardData, bag)
        }
    }
    /**
     * Built lazily once, like billboardAdapter, and reused by setUpAdapterClickListener and the
     * LiveData observer.
     */
    private val sihAdapter by lazy {
        context?.let {
            SIHAdapter(it, this, bag)
        }
    }
    //endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container, so the binding root gets no parent layout params at
        // this point.
        _binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Order matters here: survey observers and click subscriptions are attached before
     * startLoading, so the first survey status and the first clicks are not missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSurveyObservers()
        binding.vpBillboard.adapter = billboardAdapter
        binding.rvSih.adapter = sihAdapter
        binding.rvSih.layoutManager = LinearLayoutManager(context)
        binding.rvSih.setHasFixedSize(false)

        // This flag goes in as useDarkIcons. Landscape therefore starts with the white bar and
        // dark icons, and portrait starts with a transparent bar and white icons until scrolling
        // changes it.
        val isLandscape = resources.getBoolean(R.bool.isLandscape)
        setupActionBar(isLandscape)

        // Every touch on the refresh layout is forwarded to the section list. Returning true
        // consumes the event, so the layout's own onTouchEvent does not receive it.
        binding.fragHomeXSwp.setOnTouchListener { _, event ->
            binding.rvSih.onTouchEvent(event)
            return@setOnTouchListener true
        }

        viewModel.adapterListLiveData.observe(viewLifecycleOwner) { list ->
            list?.let {
                // The same list goes both to submitList and to updateDataSet with true. The
                // adapter therefore receives each emission through both paths.
                sihAdapter?.submitList(it)
                sihAdapter?.updateDataSet(it, true)
            }
        }

        // Pull-to-refresh reruns the survey status check and the whole network pass, but not the
        // cached pass.
        binding.fragHomeXSwp.setOnRefreshListener { startLoading() }

        // Responsive top app bar controller
        handleScrollingAnimation()

        // Take Survey View Setup
        binding.takeSurveyView.tvTakeOurSurvey.setOnClickListener {
            context?.let {
                Router.instance.goToSurvey(it)
            }
        }
        binding.takeSurveyView.btnControl.setOnClickListener {
            // Persists the dismissal. Both setSurveyViewVisibility and the survey observer check
            // this flag, so the banner stays hidden afterwards.
            sharedPrefHelper.takeSurveyViewState = true
            binding.takeSurveyView.root.visibility = View.GONE
        }

        setUpAdapterClickListener()

        // load needed api data
        startLoading()

        // The error callback is empty, so a failing stream ends the subscription without a crash.
        surveyNewUpdate.subscribe({ startLoading() }, {}).add(bag)

        // startLoading above already called setSurveyViewVisibility with the default false.
        // loadCachedData then re-evaluates the banner with the stored value.
        isTakenSurvey = sharedPrefHelper.isTakenSurvey

        loadCachedData()
        // When the survey is taken, this schedules a second startLoadHome 400 ms after the one
        // that startLoading already ran.
        loadHome()
    }

    /**
     * With true, the bar has a white background and the dark icon variants. With false, the bar is
     * transparent and uses the white variants. Called at startup and by the scroll listener.
     */
    private fun setupActionBar(useDarkIcons: Boolean) {
        val menuIcon =
            if (useDarkIcons) R.drawable.ic_menu_icon else R.drawable.ic_menu_icon_white
        val logoIcon =
            if (useDarkIcons) R.drawable.alomoves_logo else R.drawable.ic_logo_white
        val searchIcon =
            if (useDarkIcons) R.drawable.ic_new_search else R.drawable.ic_search_icon_white
        val barItemsColor = if (useDarkIcons) Color.WHITE else Color.TRANSPARENT

        binding.toolbar.root.setBackgroundColor(barItemsColor)
        binding.toolbar.menuImageButton.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                menuIcon, context?.theme
            )
        )
        binding.toolbar.logoImageView.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                logoIcon, context?.theme
            )
        )
        binding.toolbar.searchImageButton.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                searchIcon, context?.theme
            )
        )
    }

    /**
     * Returns without subscribing when no context is attached. The captured localContext is used
     * for every Router call in the handler.
     */
    private fun setUpAdapterClickListener() {
        val localContext = context ?: return
        sihAdapter?.clicks
            ?.subscribe({ clickEvent ->
                val clickData = clickEvent.data
                // Clicks whose data is not an SIHResponseItem get a null type, land in else, and
                // fall through to handleClickEvent. Section-level clicks follow this path.
                val item = if (clickData is SIHResponseItem) clickData else null
                // Lowercased with Locale.ROOT, so "Coach" and "COACH" both match "coach" whatever
                // the device locale.
                val type = item?.contentRef?.type?.lowercase(Locale.ROOT)

                val clickHandled = when (type) {
                    "coach" -> {
                        // item is not null here, because type is non-null only when item is.
                        val coach = viewModel.mapSIHResponseItemToCoach(item!!)
                        val slug = coach.slug
                        // A coach without a slug opens nothing, yet the click still counts as
                        // handled, so handleClickEvent is not called.
                        if (slug != null) {
                            val coachFragment = CoachFragment.newInstance(slug)
                            // The fragment is handed over through ContentActivity's static
                            // sCurrentFragment before the activity starts.
                            ContentActivity.sCurrentFragment = coachFragment
                            val intent = Intent(activity, ContentActivity::class.java)
                            activity?.startActivity(intent)
                        }
                        true
                    }
                    "series_category" -> {
                        (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value, item)
                        true
                    }
                    "plan" -> {
                        // When no ContentActivity exists, goToPlanView receives an extra true
                        // argument; otherwise the two-argument form is used. A missing contentRef
                        // id falls back to 0 in both branches.
                        val contentActive = ContentActivity.getContentActivity()
                        when (contentActive) {
                            null -> {
                                Router.instance.goToPlanView(
                                    localContext,
                                    item!!.contentRef?.id ?: 0,true
                                )
                            }
                            else -> {
                                Router.instance.goToPlanView(
                                    localContext,
                                    item!!.contentRef?.id ?: 0)
                                }
                        }
                        true
                    }
                    "playlist" -> {
                        // The playlist is built straight from the clicked item and passed to
                        // Router.
                        val playlist = Playlist(item!!)
                        Router.instance.goToPlayList(localContext, playlist)
                        true
                    }
                    "planentry" -> {
                        // The entry id and the PlanEntry object are both passed, together with
                        // true.
                        val planEntry = PlanEntry(item!!)
                        Router.instance.goToPlanEntry(localContext, planEntry.entryId, true, planEntry)
                        true
                    }
                    else -> false
                }
                // Only clicks with a non-item payload or an unrecognised content type reach the
                // generic handler.
                if(!clickHandled) {
                    handleClickEvent(clickEvent)
                }
            }, {})?.add(bag)
    }

    /**
     * Maps generic click types to navigation. Click types not listed in the when fall through and
     * do nothing.
     */
    private fun handleClickEvent(clickEvent: ClickEvent<*>) {
        when (clickEvent.clickType) {
            ClickTypes.CLICK_GO_TO_SURVEY -> context?.let { Router.instance.goToSurvey(it) }
            ClickTypes.CLICK_GO_TO_PALYLISTS -> {
                // Explore playlists
                starExplorePlaylistActivity()
            }
            // The second argument picks the My Practice sub-tab, so this click lands on its
            // classes tab.
            ClickTypes.CLICK_SWITCH_TO_MY_PRACTICE -> {
                // Classes tab of My Practice
                (tabListener as MainFragment).switchToTab(MainNavigationTabs.MY_PRACTICE_TAB.value, MyPracticeTabs.CLASSES_TAB.value)
            }
            // Filters are cleared before the switch, so the series tab opens unfiltered.
            ClickTypes.CLICK_SWITCH_TO_SERIES_TAB -> {
                // Explore All Series
                (tabListener as MainFragment).clearSeriesFinderFilters()
                (tabListener as MainFragment).switchToTab(MainNavigationTabs.SERIES_TAB.value)
            }
            // The string is passed as the tab's extra data. The popular and daily branches below
            // pass their own strings the same way.
            ClickTypes.CLICK_SWITCH_TO_NEW_CLASSES_TAB -> {
                // Display class finder by Newest
                (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value, "Newest")
            }
            ClickTypes.CLICK_SWITCH_TO_POPULAR_CLASSES_TAB -> {
                // Display class finder by Most Popular
                (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value, "Most Popular")
            }
            ClickTypes.CLICK_SWITCH_TO_DAILY_CLASSES -> {
                // Display Class Finder By 0-10 classes
                (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value, "0-10")
            }
            ClickTypes.CLICK_SWITCH_TO_SERIES_CATEGORIES -> {
                // Show All Classes
                (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value)
            }
            ClickTypes.CLICK_SWITCH_TO_COACHES -> {
                // Show Coach Explore Fragment
                val data = clickEvent.data as SIHAdapterData
                val coachesList = mutableListOf<Coach>()
                data.listOfData?.let {
                    for (response in it) {
                        // Every item in the section's list is converted to a Coach. A null list
                        // gives an empty coaches list.
                        coachesList.add(viewModel.mapSIHResponseItemToCoach(response))
                    }
                }

                // A single category group with title "Coaches" and slug "coaches" is built here.
                // It is passed both as the only static category and as a separate argument.
                val extra = PlanCategoryGroup().apply {
                    title = "Coaches"
                    slug = "coaches"
                }

                val staticCategories = arrayListOf<PlanCategoryGroup>().apply { add(extra) }

                // Passes this fragment, which implements ExploreCategoryFragment.UpdateView,
                // together with the mapped coaches.
                val fragment = ExploreCategoryFragment.newInstance(
                    null, staticCategories,
                    -1, -1, -1, "",
                    null, -1, this,
                    extra, coachesList, true,
                    false
                )

                (context as FragmentHelper).addFragment(fragment, true, "exploreCategoryFragment")
            }
            ClickTypes.CLICK_SWITCH_TO_GEAR_UP -> {
                // Opens the link with ACTION_VIEW, so an app outside this one handles it.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/"))
                startActivity(browserIntent)
            }
        }
    }

    /**
     * A retake result goes straight to the update-survey screen. Otherwise the banner is shown
     * when the survey is still needed and has not been dismissed.
     */
    private fun addSurveyObservers() {
        viewModel.surveyProgress.observe(viewLifecycleOwner, { response ->
            if (response != null) {
                if (response.shouldRetakeSurvey()) {
                    context?.let { Router.instance.goToUpdateSurvey(it) }
                } else {
                    if (response.needToTakeSurvey()) {
                        if (!sharedPrefHelper.takeSurveyViewState) {
                            // show take survey view
                            binding.takeSurveyView.root.visibility = View.VISIBLE
                        }
                    }

                    // The flag only moves from false to true here. Once the survey counts as
                    // taken, a later response never resets it.
                    if (!isTakenSurvey) {
                        isTakenSurvey = !response.needToTakeSurvey()
                    }
                }
            }
        })
    }

    /**
     * Opens the playlists screen only when no ContentActivity is running; otherwise the click does
     * nothing. The screen starts with sorting criteria 1.
     */
    private fun starExplorePlaylistActivity() {
        if (ContentActivity.getContentActivity() == null) {
            val fragment = ExplorePlaylistsFragment()
            fragment.selectedSortingCriteria = 1
            ContentActivity.sCurrentFragment = fragment
            val intent = Intent(context, ContentActivity::class.java)
            startActivity(intent, null)
        }
    }

    /**
     * Runs after every billboard load, cached or network, so the data, first page, auto-scroll
     * settings and indicator are all reapplied each time. Slides advance every 4000 ms.
     */
    private fun setupBillboardView() {
        billboardAdapter?.updateDataSet(billboardData)
        binding.vpBillboard.setCurrentItem(0)
        binding.vpBillboard.startAutoScroll()
        binding.vpBillboard.setCycle(true)
        binding.vpBillboard.setStopWhenTouch(true)
        binding.vpBillboard.setSlideInterval(4000)
        binding.indicatorView.apply {
            setIndicatorStyle(2)
            setupWithViewPager(binding.vpBillboard)
        }
        // Recomputed on every load because the slider width depends on the current item count.
        setIndicatorSliderWidth()

        //Manually move ViewPager Using TapOnIndicator
        binding.indicatorContainer?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && billboardData.isNotEmpty()) {
                // The container is split into equal segments, one per item, using integer division
                // of the width. For width 300 and 3 items each segment is 100: a tap at x=150
                // gives ceil(1.5)-1 = 1, and x=250 gives ceil(2.5)-1 = 2.
                val cWidth = ceil(event.x / (v.width / billboardData.size)).toFloat() - 1f

                // Auto-scroll is stopped and restarted around the jump, so the interval restarts
                // from the tapped page.
                binding.vpBillboard.stopAutoScroll()
                binding.vpBillboard.currentItem = (cWidth).toInt()
                binding.vpBillboard.startAutoScroll()
            }
            // Every touch on the container is consumed, not only the ACTION_DOWN that moves the
            // pager.
            return@setOnTouchListener true
        }
    }

    /**
     * The bar turns solid only while scrolling down past the threshold, and turns transparent only
     * while scrolling up at or below it. With the 440 px threshold, scrolling from 430 to 450
     * calls setupActionBar(true), and scrolling back to 400 calls setupActionBar(false).
     */
    private fun handleScrollingAnimation() {
        binding.containerScrollview?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, oldScrollY ->
            val currentScrollY = binding.containerScrollview?.scrollY

            if (currentScrollY != null) {
                // Because the conversion uses COMPLEX_UNIT_PX, 44 stays 44, and the threshold is
                // 440 px.
                val topActionBarLimit = convertToPixels(TOP_BAR_LIMIT) * 10

                // handles scrolling down
                if (scrollY > oldScrollY && currentScrollY > topActionBarLimit) {
                    setupActionBar(true)
                }

                // handles scrolling up
                if (scrollY < oldScrollY && currentScrollY <= topActionBarLimit) {
                    setupActionBar(false)
                }
            }
        })
    }

    /**
     * Does nothing until the survey counts as taken. When it does, startLoadHome runs inside a
     * Completable delayed by 400 ms, and the subscription goes into bag. Called from onViewCreated
     * and on each cached daily-classes emission.
     */
    private fun loadHome() {
        if (isTakenSurvey) {
            getCompletableFormAction { startLoadHome() }.delay(
                400L,
                TimeUnit.MILLISECONDS
            ).toObservable<Any>()
                .subscribeOnly()
                .subscribe()
                .add(bag)
        }
    }

    /**
     * The cached pass. Each loader hands its result to the view model, which then rebuilds the
     * section list that adapterListLiveData emits. Only the billboard bypasses the view model.
     */
    private fun loadCachedData() {
        setSurveyViewVisibility()

        // 1. load billboard
        viewModel.loadCacheBillboard()
            .doOnDispose { Timber.d("Bag disposed") }
            .subscribe { data ->
                billboardData.clear()
                // Sorted by ascending priority, so the lowest priority value becomes slide 0.
                billboardData.addAll(data.sortedBy { it.priority })
                setupBillboardView()
            }.add(bag)

        // 2. MINDFULNESS
        viewModel.loadCacheDailyClasses().doOnDispose { Timber.d("bag disposed ") }
            .subscribe({ response ->
                viewModel.updateDailyClasses(response)
                // Every cached daily-classes emission can schedule another network pass through
                // loadHome.
                loadHome()
            }, { Timber.d(it, "loadCacheDailyClasses: ") }).add(bag)

        viewModel.loadCacheMindfulness().doOnDispose { Timber.d("bag disposed ") }
            .subscribe({ response ->
                viewModel.updateMindfulness(response)
            }, { Timber.d(it, "loadCacheMindfulness: ") }).add(bag)


        // Calls local load methods
        loadCachedCategories()
        loadCachedClasses()
        loadCachedCoaches()
        loadCachedGearUp()
        loadCachedSeriesCategories()
        loadCachedPlaylists()
    }

    /**
     * map is used only for its side effect: each cached playlist is converted and appended to one
     * SIHResponse.
     */
    private fun loadCachedPlaylists() {
        viewModel.loadCachePlaylists()
            .doOnDispose { Timber.d("Bag disposed") }
            .subscribe { response ->
                val playlists = SIHResponse()
                response.playlists.map { playlists.add(viewModel.mapPlaylistToSIHResponseItem(it)) }
                viewModel.updatePlaylists(playlists)
            }
    }

    /**
     * The cached series categories go to the view model unchanged.
     */
    private fun loadCachedSeriesCategories() {
        viewModel.loadCacheSeriesCategories()
            .doOnDispose { Timber.d("Bag disposed") }
            .subscribe { response -> viewModel.updateSeriesCategories(response) }
    }

    private fun loadCachedGearUp() {
        viewModel.loadCacheGearUp().doOnDispose { Timber.d("Bag disposed") }
            .subscribe { response -> viewModel.updateGearUp(response) }
    }

    /**
     * When the cached coaches list is null, updateCoaches is not called, and any coach section
     * already shown stays unchanged.
     */
    private fun loadCachedCoaches() {
        viewModel.loadCacheCoaches().doOnDispose { Timber.d("Bag disposed") }
            .subscribe { response ->
                val coachesResponse = SIHResponse()
                response.coaches?.let { coaches ->
                    coaches.map { coach ->
                        coachesResponse.add(viewModel.mapCoachToSIHResponseItem(coach))
                    }
                    viewModel.updateCoaches(coachesResponse)
                }
            }
    }

    /**
     * Unlike the network path, every cached class is kept without checking contentRef, title or
     * thumbnails. A null class list still calls updateClasses, with an empty response.
     */
    private fun loadCachedClasses() {
        viewModel.loadCacheClasses()
            .doOnDispose { Timber.d("Bag Disposed") }
            .subscribe({ response ->
                val newClasses = SIHResponse()
                response.classes?.let {
                    it.map { entry ->
                        newClasses.add(
                            viewModel.mapClassToSIHResponseItem(
                                entry
                            )
                        )
                    }
                }
                // NEW_CLASS and POPULAR_CLASS double as section keys, so the new and popular lists
                // update separate sections.
                viewModel.updateClasses(newClasses, NEW_CLASS)
            }, { Timber.e(it, "LoadClasses Failed") }) { Timber.e("Load Classes Completed") }

        viewModel.loadCachePopularClasses().doOnDispose { Timber.d("Bag disposed") }
            .subscribe({ response ->
                val popularClasses = SIHResponse()
                response.classes?.let {
                    it.map { entry ->
                        popularClasses.add(
                            viewModel.mapClassToSIHResponseItem(
                                entry
                            )
                        )
                    }
                }
                viewModel.updateClasses(popularClasses, POPULAR_CLASS)
            }, { Timber.e(it, "LoadPopularClasses Failed") }) {
                Timber.e("LoadPopularClasses Completed")
            }
    }

    /**
     * Registers the cached categories with the same argument 3 as the network CREATED_CATEGORIES
     * path, and updates style headers. Only the NEWEST_SERIES and JUMP_BACK_IN sections get their
     * cached content loaded here, with forceUpdate set.
     */
    private fun loadCachedCategories() {
        viewModel.loadCacheCreatedCategories()
            .doOnDispose { Timber.d("bag disposed ") }
            .subscribe({

                viewModel.updateCategory(it, 3)

                // Update Style Headers
                viewModel.updateStyles(it)

                it.forEach {
                    if (it.slug == HPSectionsSlug.NEWEST_SERIES.value || it.slug == HPSectionsSlug.JUMP_BACK_IN.value) {
                        // loadCacheCategoryData may return null; then nothing is loaded for that
                        // slug in this pass.
                        viewModel.loadCacheCategoryData(it.slug)
                            ?.subscribe { response ->
                                viewModel.updateAdapterCellData(
                                    sihAdapterData = SIHAdapterData(
                                        type = SIHAdapter.TYPE_CREATED_VIEW,
                                        sihCategory = it,
                                        listOfData = response.content,
                                        forceUpdate = true
                                    )
                                )
                            }
                    }
                }
            }, { Timber.d(it, "loadCacheCreatedCategories: ") }) { Timber.d("on complete ") }
            .add(bag)
    }

    /**
     * Starts false, is set from shared preferences in onViewCreated, and can be raised by the
     * survey observer.
     */
    private var isTakenSurvey = false

    /**
     * The banner shows only when both flags are false. A taken survey or a dismissed banner hides
     * it.
     */
    private fun setSurveyViewVisibility() {
        // handle taking survey view visibility
        if (!isTakenSurvey && !sharedPrefHelper.takeSurveyViewState) {
            binding.takeSurveyView.root.visibility = View.VISIBLE
        } else {
            binding.takeSurveyView.root.visibility = View.GONE
        }
    }

    /**
     * With COMPLEX_UNIT_PX, applyDimension returns the input unchanged, so the display metrics do
     * not affect the result.
     */
    private fun convertToPixels(dimension: Float): Float {
        val metrics = activity?.resources?.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dimension, metrics)
    }

    /**
     * Starts three independent requests. Each reports to onSuccess under its own id, and only
     * DAILY_MEDITATIONS leads on to the rest of the chain.
     */
    private fun startLoadHome() {
        setSurveyViewVisibility()

        // 1. load billboard
        viewModel.loadBillboardData().subscribe(getObserver(BILLBOARD, context))

        // 2. MINDFULNESS
        viewModel.loadDailyMeditations().subscribe(getObserver(DAILY_MEDITATIONS, context))
        viewModel.loadMindfulnessData().subscribe(getObserver(MINDFULNESS_DATA, context))
    }

    /**
     * Wraps the action in a Completable, so loadHome can delay it.
     */
    private fun getCompletableFormAction(action: Action?): Completable {
        return Completable.fromAction(action)
    }

    /**
     * The survey status is requested before the network pass, so the observer can update the
     * banner and isTakenSurvey.
     */
    private fun startLoading() {
        viewModel.getSurveyStatus()
        startLoadHome()
    }

    /**
     * Runs before each request and turns on the refresh spinner if it is not already showing.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        if (!binding.fragHomeXSwp.isRefreshing) {
            binding.fragHomeXSwp.isRefreshing = true
        }
    }

    /**
     * Dispatches on the request id. Each branch casts data to the type its request produces, so an
     * id paired with a different result type throws a ClassCastException.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        Timber.d("On Success with id $id")
        when (id) {
            BILLBOARD -> {
                billboardData.clear()
                val localData = data as List<BillboardItem>
                billboardData.addAll(localData.sortedBy { it.priority })
                setupBillboardView()
            }
            DAILY_MEDITATIONS -> {
                val newClasses = SIHResponse()
                // Network class results arrive as a Retrofit Response, and the body is cast to
                // ClassFinderResponse.
                val response = (data as Response<*>).body() as ClassFinderResponse
                response.classes?.let {
                    it.map { entry ->
                        newClasses.add(
                            viewModel.mapClassToSIHResponseItem(
                                entry
                            )
                        )
                    }
                }
                viewModel.updateDailyClasses(newClasses)
                // Categories are requested only after daily meditations succeed, which makes this
                // the start of the rest of the network chain.
                loadCategoriesData()
            }
            MINDFULNESS_DATA -> {
                val mindfulnessData = data as MindfulnessResponse
                viewModel.updateMindfulness(mindfulnessData)
            }
            PLAYLISTS -> {
                val playlists = SIHResponse()
                (data as PlaylistsResponse).playlists.map { playlists.add(viewModel.mapPlaylistToSIHResponseItem(it)) }
                viewModel.updatePlaylists(playlists)
            }
            CREATED_CATEGORIES -> {
                val localData = data as List<SIHCategory>
                // Registering the categories comes first. Series, classes, coaches, gear and
                // playlists are then requested together, and only the playlists result returns
                // through this fragment's observer.
                viewModel.updateCategory(localData, 3)
                viewModel.loadSeriesCategoriesData()
                loadClassesData()
                viewModel.loadCoaches()
                viewModel.loadGearUpData()
                viewModel.loadPlaylists().subscribe(getObserver(PLAYLISTS, context))
                Timber.d("onSuccess: loaded Created Categories")
            }
            CREATED_SHOW_CATEGORY -> {
                // Inside this branch id is CREATED_SHOW_CATEGORY, so type resolves to 4.
                val type = if (id == CREATED_CATEGORIES) 3 else 4
                val localData = data as SIHResponseWrapper
                val category =
                    SIHAdapterData(type, localData.categoryId, listOfData = localData.content)
                viewModel.updateAdapterCellData(category)
                Timber.d("onSuccess: loaded Created Category ${localData.categoryId} type cached is :${localData.cached}")
            }
            POPULAR_CLASS, NEW_CLASS -> {
                val newClasses = SIHResponse()
                val response = (data as Response<*>).body() as ClassFinderResponse
                response.classes?.let {
                    it.map { entry ->
                        val classEntry = viewModel.mapClassToSIHResponseItem(
                            entry
                        )
                        // Classes missing contentRef, title or thumbnails are dropped. For
                        // example, 10 classes with 2 lacking thumbnails give a section of 8.
                        if (classEntry.contentRef != null && classEntry.title != null && classEntry.thumbnails != null) {
                            newClasses.add(
                                classEntry
                            )
                        }
                    }
                }
                // The request id is passed through, so the new and popular results fill separate
                // sections.
                viewModel.updateClasses(newClasses, id)
                Timber.d("onSuccess: load New Classes")
            }
            COACH_DATA -> {
                val coach = (data as CoachResponse).coach
                // The flag from loadCoachData picks the path: open the coach screen when it has a
                // slug, or otherwise switch to the classes tab with the coach as extra data.
                if (openCoachScreen) {
                    coach?.let {
                        val slug = it.slug
                        if (slug != null) {
                            val coachFragment = CoachFragment.newInstance(slug)
                            ContentActivity.sCurrentFragment = coachFragment
                            val intent = Intent(activity, ContentActivity::class.java)
                            activity?.startActivity(intent)
                        }
                    }
                } else {
                    (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value, coach)
                }
            }
            SERIES_DATA -> {
                val plan = data as Plan
                // The plan screen is added to the host's back stack by plan id.
                val planFragment = TrainingPlanFragment.newInstance(plan.planId)
                (context as FragmentHelper).addFragment(
                    planFragment, true, "trainingPlanFragment"
                )
            }
        }

        return super.onSuccess(data, id)
    }

    private fun loadCategoriesData() {
        viewModel.loadCategoriesCreated().subscribe(getObserver(CREATED_CATEGORIES, context))
    }

    private fun loadClassesData() {
        viewModel.loadNewClasses()
            .subscribe(getObserver(NEW_CLASS, context))
        viewModel.loadPopularClasses()
            .subscribe(getObserver(POPULAR_CLASS, context))
    }

    /**
     * Any failed request stops the refresh spinner.
     */
    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        Timber.e(t)
        binding.fragHomeXSwp.isRefreshing = false
    }

    /**
     * When the created-categories request completes, each category's content is requested in turn.
     * Zipping with a 400 ms interval spaces the requests out, so 5 categories take about 2
     * seconds. Passing true to flatMapSingle delays errors, so one failing category does not stop
     * the others.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        if (id == CREATED_CATEGORIES) {
            val categories = viewModel.createdCategories
            if (categories.isNotEmpty()) {
                Observable.fromIterable(categories)
                    .zipWith(Observable.interval(400, TimeUnit.MILLISECONDS), { obj, _ -> obj })
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapSingle({
                        Timber.d("onSuccess: load Created Category ${it.slug}")
                        viewModel.showCategoryCreated(it)
                    }, true)
                    .doOnError { it.printStackTrace() }
                    .subscribe(
                        getObserverFollowable(CREATED_SHOW_CATEGORY, context)
                    )
            }
        }
        // The spinner is cleared on every completion, but only while the fragment is visible.
        if (this.isVisible) {
            binding.fragHomeXSwp.isRefreshing = false
        }
    }

    /**
     * Each slider covers the width divided by the item count plus one. For 1080 px and 4 items
     * that gives 216; in landscape the width is first scaled by billboard_width_percent, so a
     * value of 0.6 gives 648 / 5 = 129.6.
     */
    private fun setIndicatorSliderWidth() {
        var width = resources.displayMetrics.widthPixels.toDouble()

        if (resources.getBoolean(R.bool.isLandscape)) {
            val outValue = TypedValue()
            resources.getValue(R.dimen.billboard_width_percent, outValue, true);
            width *= outValue.float
        }

        val sliderWidth = width / (billboardData.size + 1)
        binding.indicatorView.setSliderWidth(sliderWidth.toFloat())
    }

    override fun onDestroyView() {
        // The binding reference is dropped here, so later callbacks that touch binding throw.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // tabListener lives in the companion object, so clearing it affects every instance, not
        // only this one.
        tabListener = null
        super.onDestroy()
    }

    override fun updateLayoutParams(state: Int) {

    }

    /**
     * Returning false means this fragment never consumes the back press.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun showOverView() {}

    // LoadBillboardData
    override fun loadCoachData(slug: String, openCoachScreen: Boolean) {
        // The flag is stored before the request, so the COACH_DATA branch of onSuccess can read
        // it.
        this.openCoachScreen = openCoachScreen
        viewModel.loadCoachData(slug).subscribe(getObserver(COACH_DATA, context))
    }

    override fun loadSeriesData(slug: String) {
        viewModel.loadSeriesData(slug).subscribe(getObserver(SERIES_DATA, context))
    }

    override fun goToPlayList(uuid: String) {
        context?.let {
            Router.instance.goToPlayListWithId(it, uuid)
        }
    }

    override fun goToPlanEntry(entryId: Int) {
        context?.let {
            Router.instance.goToPlanEntry(it, entryId, true, null)
        }
    }

    override fun openClassFinder() {
        (tabListener as MainFragment).clearClassFinderFilters()
        (tabListener as MainFragment).switchToTab(MainNavigationTabs.CLASSES_TAB.value)
    }

    override fun openSeriesFinder() {
        (tabListener as MainFragment).clearSeriesFinderFilters()
        (tabListener as MainFragment).switchToTab(MainNavigationTabs.SERIES_TAB.value)
    }

    /**
     * The slug is the part of the url from its first '#' to the end, including the '#'. For
     * example, "page#coaches" gives "#coaches". A matching section is scrolled into view;
     * otherwise the url opens as a web page.
     */
    override fun scrollToSection(url: String) {
        val slug = url.substring(url.indexOf("#", 0), url.length)

        val listOfSlugs = viewModel.publishableData().map { it.mapSlugToUrl() }
        val sectionIndex = listOfSlugs.indexOf(slug)

        if (sectionIndex >= 0) {
            // The section's position in the list is used as the child index. The scroll target is
            // the list's top plus that child's top, minus the toolbar height, so the section ends
            // up just below the bar.
            val offsetTop = binding.rvSih.y + binding.rvSih.getChildAt(sectionIndex).y
            binding.containerScrollview?.smoothScrollTo(
                0,
                offsetTop.toInt() - convertToPixels(binding.toolbar.root.height.toFloat()).toInt()
            )
        } else {
            (activity as MainActivity).openCustomWebPage(url, slug)
        }
    }

    /**
     * Unlike the no-argument overload, this passes the filters on and clears nothing.
     */
    override fun openClassFinder(filters: ClassFinderFilters) {
        (tabListener as MainFragment).openClassFinderWithSorting(filters)
    }

    /**
     * Tab-switching contract. extraData defaults to null and carries strings, coaches, items or
     * sub-tab values depending on the caller.
     */
    interface SwitchTabsListener {
        fun switchToTab(position: Int, extraData: Any? = null)
    }

    companion object {
        /**
         * Shared by every HomeFragment instance. It is set only in newInstance and cleared in
         * onDestroy, and every tab switch casts it to MainFragment.
         */
        var tabListener: SwitchTabsListener? = null

        /**
         * Request ids used by getObserver, onSuccess and onComplete. They must stay distinct, and
         * NEW_CLASS and POPULAR_CLASS also serve as section keys for updateClasses.
         */
        private const val DAILY_MEDITATIONS = 163
        private const val CREATED_CATEGORIES = 164
        private const val CREATED_SHOW_CATEGORY = 165
        private const val NEW_CLASS = 168
        private const val POPULAR_CLASS = 169
        private const val COACH_DATA = 170
        private const val SERIES_DATA = 171
        private const val PLAYLISTS = 173
        private const val BILLBOARD = 174
        private const val MINDFULNESS_DATA = 175

        /**
         * Multiplied by 10 in handleScrollingAnimation, which gives a 440 px threshold.
         */
        private const val TOP_BAR_LIMIT = 44f

        /**
         * Each call replaces the shared tabListener, so the most recently passed MainFragment
         * serves every instance.
         */
        @JvmStatic
        fun newInstance(mainFragment: MainFragment): HomeFragment {


            val instance = HomeFragment()
            tabListener = mainFragment

            return instance

        }
    }
}
