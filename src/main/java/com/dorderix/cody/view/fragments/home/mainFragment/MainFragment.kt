/*
 * Hosts the app's four main pages (home, classes, series, my practice) in a ViewPager that stays
 * in step with a bottom tab bar, and reacts to throttled toolbar clicks from a shared view model
 * by opening search, the menu or notifications. It also presets the classes page from outside
 * callers through switchToTab and openClassFinderWithSorting. Each preset first clears the classes
 * fragment's filters, then fills its stylesSelections, filterObjects and sort order, and ends with
 * refreshLoading. The companion object exposes the pager and the live instance. onCreate registers
 * the instance as delegate, and onDestroyView and onDestroy release the views and these shared
 * references.
 */
package com.dorderix.cody.view.fragments.home.mainFragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentMainBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.home.sih.ClassFinderFilters
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.model.dataStructure.training.DifficultyLevel
import com.dorderix.cody.model.dataStructure.training.FilterObject
import com.dorderix.cody.model.dataStructure.training.IntensityLevel
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.util.ClassSortingCriteria
import com.dorderix.cody.model.util.MainNavigationTabs
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.CustomFragmentsViewPagerAdapter
import com.dorderix.cody.view.fragments.home.classesTab.MainClassesFragment
import com.dorderix.cody.view.fragments.home.homeFragment.HomeFragment
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeFragment
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesFragment
import com.dorderix.cody.view.fragments.notification.NotificationFragment
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.search.ExploreSearchFragment
import com.dorderix.cody.view.interfaces.OnBackPressListener
import com.dorderix.cody.view.menu.MenuFragment
import com.dorderix.cody.view.menu.downloads.DownloadsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.concurrent.TimeUnit

/**
 * Implements switchToTab for HomeFragment.SwitchTabsListener. The pager adapter is built in
 * onCreate, views are bound in onCreateView and onViewCreated, and both are dropped again in
 * onDestroyView and onDestroy.
 */
class MainFragment : RequestsParentFragment(), HomeFragment.SwitchTabsListener  {

    //viewpager variables
    var mViewPagerAdapter: CustomFragmentsViewPagerAdapter? = null
    /**
     * The array order sets each page's index: 0 home, 1 classes, 2 series, 3 my practice. The
     * tab-id mappings in initiateView rely on the same order, and getFragmentFromViewPager
     * searches this array first.
     */
    var fragmentList: Array<AbstractFragment>? = null
    /**
     * Paired by index with fragmentList when the adapter is built, so both arrays must keep the
     * same length and order.
     */
    private lateinit var mFragmentTitleList: Array<String>

    /**
     * Lazily created and then reused, so each notification click reloads and reopens the same
     * instance.
     */
    private val mNotificationFragment: NotificationFragment by lazy { NotificationFragment() }
    /**
     * HomeFragment receives this instance, which implements SwitchTabsListener.
     */
    private val mHomeFragment: HomeFragment by lazy { HomeFragment.newInstance(this) }
    private val mCategoryPlansSeriesFragment: MainSeriesFragment by lazy { MainSeriesFragment.newInstance(null) }
    /**
     * The filter presets below all write into this single instance, and it is the same object the
     * pager shows at index 1.
     */
    private val mClassesFragment: MainClassesFragment by lazy { MainClassesFragment() }
    private val mMyPlansFragment: MyPracticeFragment by lazy { MyPracticeFragment() }

    private var _binding: FragmentMainBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Read by onPageScrolled and showCustomTabsBar, and cleared once the bar starts to show again.
     */
    var hiddenTab = false
    private val mainFragmentViewModel: MainFragmentViewModel by sharedViewModel()
    /**
     * Guards against overlapping show animations: it is set when one begins and cleared in that
     * animation's onAnimationEnd.
     */
    var started = false
    /**
     * Looked up by id from the inflated root, so it may be null; every write to it therefore uses
     * a safe call.
     */
    var sortTypeTextView: TextView? = null


    /**
     * Publishes this instance as delegate and gives the my practice page a showToolbar=false
     * argument before the adapter can attach it. The adapter is built on childFragmentManager, so
     * the pages become nested children of this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate = this
        val args = Bundle()
        args.putBoolean("showToolbar", false)
        mMyPlansFragment.arguments = args
        //Pages of the viewpager
        fragmentList = arrayOf(
            mHomeFragment,
            mClassesFragment,
            mCategoryPlansSeriesFragment,
            mMyPlansFragment
        )

        //Tabs keys
        mFragmentTitleList = arrayOf(
                "Home",
                "Classes",
                "Series",
                "My Practice"
        )

        //Create viewpager adapter
        mViewPagerAdapter = CustomFragmentsViewPagerAdapter(
            childFragmentManager, fragmentList, mFragmentTitleList
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =  FragmentMainBinding.inflate(inflater)
        // Cached for the sort label updates made by the class finder presets.
        sortTypeTextView = binding.root.findViewById(R.id.sortTypeTextView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initiateView()

        // throttleFirst passes the first click and drops any others within the next 1.5 s, so a
        // double tap cannot open two screens. Handling moves to the main thread because each
        // branch touches views or starts activities. The empty error consumer ends the stream
        // quietly on error, and the subscription joins bag from the parent class.
        mainFragmentViewModel.tabBarClicks.throttleFirst(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            when (it.clickType) {
                ClickTypes.CLICK_SEARCH -> {
                    // The target fragment is handed to ContentActivity through its static field,
                    // which is set before the Intent is started.
                    ContentActivity.sCurrentFragment = ExploreSearchFragment()
                    startActivity(Intent(context, ContentActivity::class.java), null)
                }
                // Requires the host context to implement FragmentHelper; if it does not, the cast
                // throws ClassCastException.
                ClickTypes.CLICK_MENU -> {
                    (context as FragmentHelper).addPopUpFragment(MenuFragment(), true, "menuPopUp")
                }
                ClickTypes.CLick_NOTIFICATION -> {
                    // Data is loaded before the reused fragment is shown, so the list is refreshed
                    // on every open.
                    mNotificationFragment.loadData()
                    (context as FragmentHelper).openViewWithAnimation(mNotificationFragment, true)
                    // Signals through the injected ConnectingViewModel that the notifications were
                    // opened.
                    connectingViewModel.resetNotifications.onNext(Any())
                }
            }
        }, {}).add(bag)
    }


    private fun initiateView() {
        viewHolder = ViewHolder()
        // Stored in the companion so code outside this instance can reach the pager; it is cleared
        // again in onDestroyView.
        mViewPager = binding.pager

        mViewPager?.let {
                it.adapter = mViewPagerAdapter
            // With four pages and a limit of 4, every page stays created while the user swipes, so
            // their state and filters persist.
            it.offscreenPageLimit = 4
                it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // Any scroll away from page 0 reveals a hidden tab bar; passing null
                        // selects the slide-up animation.
                        if (position != 0 && hiddenTab)
                            showCustomTabsBar(null)
                    }

                    override fun onPageSelected(position: Int) {
                        // Maps the swiped page back to its tab id so the highlighted tab always
                        // matches the page; any unexpected index falls back to home.
                        binding.tabs.selectedItemId = when (position) {
                            0 -> R.id.home
                            1 -> R.id.classes
                            2 -> R.id.categorys
                            3 -> R.id.myplans

                            else -> R.id.home

                        }
                    }
                })
            }
            // A null tint list keeps the icons' own colours instead of tinting them with the
            // selection colour.
            binding.tabs.itemIconTintList = null
            // The initial selection is set before the listener below exists, so it does not move
            // the pager.
            binding.tabs.selectedItemId = R.id.home
            // The reverse mapping, tab id to page index; returning true makes the tapped item show
            // as selected.
            binding.tabs.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.home -> mViewPager?.currentItem =
                        0
                    R.id.classes -> mViewPager?.currentItem =
                        1
                    R.id.categorys -> mViewPager?.currentItem =
                        2
                    R.id.myplans -> mViewPager?.currentItem =
                        3
                }
                true
            }

            // Runs after the tabs are configured so the labels it finds are the ones being
            // displayed.
            updateTextViews(binding.tabs)

    }


    /**
     * Walks the view tree depth first. Only leaf AppCompatTextViews without an id are widened to
     * the full item, centred, and set to autosize between 9 and 12 sp in 1 sp steps, so long tab
     * labels shrink instead of being cut off.
     */
    private fun updateTextViews(view: View) {
        if (view is ViewGroup) {
            var i = 0
            val count: Int = view.getChildCount()
            while (i < count) {
                val child: View = view.getChildAt(i)
                updateTextViews(child)
                i++
            }
        } else if (view is AppCompatTextView) {
            // Only the tab labels without an id are restyled
            if (view.id != View.NO_ID)
                return
            // The width change only takes effect after requestLayout.
            view.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            view.requestLayout()
            view.invalidate()
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                view, 9, 12, 1, TypedValue.COMPLEX_UNIT_SP)
        }
    }

    /**
     * Releases the view-bound state: the binding, the pager's adapter and the static pager
     * reference, so nothing outlives the view. The user subscription is disposed if it is still
     * live.
     */
    override fun onDestroyView() {
        stopAllAsyncTask()
        _binding = null
        super.onDestroyView()
        mViewPager?.adapter = null
        mViewPager  = null
        viewHolder?.customActionTabsBar = null
        viewHolder = null
        userDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    /**
     * delegate is cleared only if it still points here, so a newer instance that registered itself
     * in its own onCreate is not erased.
     */
    override fun onDestroy() {
        if (this == delegate)
            delegate = null
        super.onDestroy()
        demolish()
    }


    /**
     * Drops the adapter and HomeFragment's static tabListener once this fragment is finally
     * destroyed.
     */
    private fun demolish() {
        mViewPagerAdapter = null
        HomeFragment.tabListener = null
    }

    /**
     * Matches by fully qualified class name. For example, passing
     * MainClassesFragment::class.java.name returns mClassesFragment from the array. If the array
     * holds no match, the child fragment manager is searched; the first match wins, and null is
     * returned when nothing matches.
     */
    fun getFragmentFromViewPager(fragmentName: String): Fragment? {
        fragmentList?.let{
            for (frag in it)
                if (frag.javaClass.name ==fragmentName)
                    return frag
        }

        for (frag in childFragmentManager.fragments) {
                if (frag != null && fragmentName == frag.javaClass.name) {
                    return frag
                }
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        // Assumes the host context is an Activity.
        Utility.hideKeyboard(context as Activity)
        // A launch for downloads or notifications (flagged by MainActivity.onResume) opens that
        // list as the side menu's entry and the toolbar's bell do, once.
        if (Constants.OPEN_DOWNLOADS) {
            // Each flag is reset before acting so the launch happens once. If both flags are set,
            // downloads wins and the notifications flag stays set until the next resume.
            Constants.OPEN_DOWNLOADS = false
            ContentActivity.sCurrentFragment = DownloadsFragment()
            startActivity(Intent(context, ContentActivity::class.java), null)
        } else if (Constants.OPEN_NOTIFICATIONS) {
            Constants.OPEN_NOTIFICATIONS = false
            // Routed through tabBarClicks, so this click is subject to the same 1.5 s throttle as
            // user clicks.
            mainFragmentViewModel.tabBarClicks.onNext(ClickEvent(ClickTypes.CLick_NOTIFICATION, Any()))
        }
    }

    /**
     * Shows the hidden tabs bar with the given animation, or slides it up when none is given.
     */
    fun showCustomTabsBar(fadeIn: Animation?) {
        // Does nothing unless the bar is hidden and no show animation is running.
        if (hiddenTab && !started) {
            started = true
            hiddenTab = false
            fadeIn?.let {
                binding.tabs.startAnimation(it)
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        started = false
                    }

                    override fun onAnimationStart(animation: Animation) {
                        // Visibility changes when the animation begins, so the bar appears as the
                        // fade starts.
                        binding.tabs?.visibility = View.VISIBLE
                    }
                })
            } ?: run {
                slideCustomTabsBar(false)
            }
        }
    }

    /**
     * Slides the tabs bar up into view, or down out of view when [slideDown] is true.
     */
    private fun slideCustomTabsBar(slideDown: Boolean) {
        // The arguments are fromX, toX, fromY, toY. Sliding up starts the bar offset downward by
        // its own height and ends at 0; for a 56 px bar that is y from 56 to 0. Sliding down
        // reverses this and hides the bar.
        var animation: TranslateAnimation =
            TranslateAnimation(
                0f, 0f, ((binding.tabs.height).toFloat()),
                0f
            )
        var visibility: Int = View.VISIBLE

        if (slideDown) {
            animation = TranslateAnimation(
                0f, 0f, 0f,
                ((binding.tabs.height).toFloat())
            )
            visibility = View.GONE
        }

        animation.duration = 500

        // fillAfter keeps the final translation applied after the 500 ms animation ends.
        animation.fillAfter = true

        binding.tabs.startAnimation(animation)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                started = false
            }

            override fun onAnimationStart(animation: Animation) {
                // Visibility is applied when the animation starts, so on a slide down the bar is
                // marked GONE as it begins to move.
                binding.tabs.visibility = visibility
            }
        })
    }





    /**
     * The current page is asked first. A null fragment also passes the nullable type check and
     * counts as not consumed. If the page did not consume the press, any page other than home
     * returns to page 0. false is returned only on the home page when that page left the press
     * unhandled, which lets the caller handle it.
     */
    override fun onBackPressed(): Boolean {
        val curFragment =
            mViewPagerAdapter?.getRegisteredFragment(mViewPager?.currentItem ?: 0)
        var consumed = false
        if (curFragment is OnBackPressListener?)
            consumed = curFragment?.onBackPressed() ?: false
        if (!consumed && mViewPager?.currentItem != 0) {
            mViewPager?.currentItem = 0
            consumed = true
        }
        return consumed
    }

    companion object {
        /**
         * These raw sort keys are stored in mOrder and compared against ClassFinderFilters.sort.
         */
        private const val DATE_SORTING_CRITERIA = "date"
        private const val RELEVANCE_SORTING_CRITERIA = "relevance"
        private const val AZ_SORTING_CRITERIA = "az"
        private const val RANK_SORTING_CRITERIA = "rank"

        /**
         * Static and shared across instances; it is set in initiateView and cleared in
         * onDestroyView.
         */
        var mViewPager: ViewPager? = null

        /**
         * Set in onCreate and cleared in onDestroy only when it still refers to the instance being
         * destroyed.
         */
        var delegate: MainFragment? = null
    }

    /**
     * A fresh holder is made in each initiateView and dropped in onDestroyView.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Injected lazily through Koin, so it is resolved on first use.
     */
    private val connectingViewModel: ConnectingViewModel by inject()


    private class ViewHolder {
        var customActionTabsBar: View? = null
        }

    /**
     * Empties every style selection set. Every filter object loses its slug, display name and
     * selected items. The sort order and mOrder are left unchanged.
     */
    fun clearClassFinderFilters() {
        for (stylesSelection in mClassesFragment!!.stylesSelections) {
            stylesSelection.clear()
        }
        for (filterObject in mClassesFragment!!.filterObjects) {
            filterObject.slugName = ""
            filterObject.displayName = ""
            filterObject.selectedObjects.clear()
        }
    }

    /**
     * Clears the series page's style selections and selected objects but keeps their slug and
     * display names. It then calls applyDataSorting with "Newest" and 0.
     */
    fun clearSeriesFinderFilters() {
        for (stylesSelection in mCategoryPlansSeriesFragment!!.stylesSelections) {
            stylesSelection.clear()
        }
        for (filterObject in mCategoryPlansSeriesFragment!!.filterObjects) {
            filterObject.selectedObjects.clear()
        }
        mCategoryPlansSeriesFragment!!.applyDataSorting("Newest", 0)
    }

    /**
     * Builds four mindfulness categories, adds them to style group 1, and replaces selectedItems
     * with a single set holding them; callers then copy that set into filterObjects[1]. The first
     * three titles fall back to an empty string without a context, but the fourth uses getString
     * directly, so the fragment must be attached.
     */
    private fun applyDailyMeditationFilter() {

        val breathwork = PlanCategory()
        breathwork.slug = "mindfulness_breathwork"
        breathwork.title =
            if (context?.resources != null) context?.resources?.getString(R.string.filter_category_breathwork) else ""

        val sound = PlanCategory()
        sound.slug = "mindfulness_sound"
        sound.title =
            if (context?.resources != null) context?.resources?.getString(R.string.filter_category_sound) else ""

        val meditation = PlanCategory()
        meditation.slug = "mindfulness_meditation"
        meditation.title =
            if (context?.resources != null) context?.resources?.getString(R.string.filter_category_meditation) else ""

        val personalGrowth = PlanCategory()
        personalGrowth.slug = "mindfulness_personal-growth"
        personalGrowth.title = getString(R.string.filter_category_growth)

        mClassesFragment!!.stylesSelections[1].add(breathwork)
        mClassesFragment!!.stylesSelections[1].add(sound)
        mClassesFragment!!.stylesSelections[1].add(meditation)
        mClassesFragment!!.stylesSelections[1].add(personalGrowth)
        val selectedStyles: HashSet<PlanCategory> = HashSet()
        selectedStyles.add(breathwork)
        selectedStyles.add(sound)
        selectedStyles.add(meditation)
        selectedStyles.add(personalGrowth)
        // Clearing first means selectedItems holds exactly this one set afterwards.
        selectedItems.clear()
        selectedItems.add(selectedStyles)
    }

    /**
     * Clears the class filters, then applies the sort, page switch, duration, styles, intensities
     * and difficulties from filters, and reloads once at the end. A sort key outside the four
     * known ones is still stored in mOrder, but it changes neither the label nor the sorting.
     */
    fun openClassFinderWithSorting(filters: ClassFinderFilters) {

        clearClassFinderFilters()

        if (!filters.sort.isNullOrEmpty()) {
            // The raw key is stored even when it matches none of the branches below.
            mClassesFragment!!.mOrder = filters.sort!!
            when (filters.sort) {
                RELEVANCE_SORTING_CRITERIA -> {
                    sortTypeTextView?.text = ClassSortingCriteria.RELEVANCE.title
                    mClassesFragment!!.applyDataSorting(
                        ClassSortingCriteria.RELEVANCE.title,
                        ClassSortingCriteria.RELEVANCE.value!!
                    )
                }
                DATE_SORTING_CRITERIA -> {
                    sortTypeTextView?.text = ClassSortingCriteria.DATE.title
                    mClassesFragment!!.applyDataSorting(
                        ClassSortingCriteria.DATE.title,
                        ClassSortingCriteria.DATE.value!!
                    )
                }
                AZ_SORTING_CRITERIA -> {
                    sortTypeTextView?.text = ClassSortingCriteria.ALPHABETICAL.title
                    mClassesFragment!!.applyDataSorting(
                        ClassSortingCriteria.ALPHABETICAL.title,
                        ClassSortingCriteria.ALPHABETICAL.value!!
                    )
                }
                RANK_SORTING_CRITERIA -> {
                    sortTypeTextView?.text = ClassSortingCriteria.RANK.title
                    mClassesFragment!!.applyDataSorting(
                        ClassSortingCriteria.RANK.title,
                        ClassSortingCriteria.RANK.value!!
                    )
                }

            }
        }

        // Without a sort, switchToTab runs with no extra data and resets the page to newest-first
        // by date. With a sort, only the page changes, so the sort just applied is kept.
        if (filters.sort.isNullOrEmpty())
            switchToTab(MainNavigationTabs.CLASSES_TAB.value)
        else
            mViewPager?.currentItem = MainNavigationTabs.CLASSES_TAB.value

        // Both bounds are required. They fill the duration filter at index 4 through formatted
        // string resources, min first, then max.
        if(!filters.min.isNullOrEmpty() && !filters.max.isNullOrEmpty())
        {
            mClassesFragment!!.filterObjects[4].slugName = String.format(resources.getString(R.string.duration_filter_slug),filters.min,filters.max)
            mClassesFragment!!.filterObjects[4].displayName = String.format(resources.getString(R.string.duration_filter_title),filters.min,filters.max)
        }

        if (!filters.styles.isNullOrEmpty()) {
            applyClassFinderStylesFilter(filters.styles!!)
        }

        if (!filters.intensities.isNullOrEmpty()) {
            applyClassFinderIntensitiesFilter(filters.intensities!!)
        }

        if (!filters.difficulties.isNullOrEmpty()) {
            applyClassFinderDifficultiesFilter(filters.difficulties!!)
        }

        // A single reload after every filter is in place.
        mClassesFragment!!.refreshLoading()


    }


    /**
     * Splits the comma list without trimming. A parent category is picked when the token contains
     * its slug. For example, the token "fitness_pilates" contains "fitness", so that parent's
     * subcategories are checked for the exact slug "fitness_pilates". A token naming only the
     * parent, such as "fitness", matches no subcategory, so the whole parent is selected.
     */
    private fun applyClassFinderStylesFilter(styles: String) {
        val selectedStyles: HashSet<PlanCategory> = HashSet()
        val styleParents = styles.split(",")

        for (parent in styleParents) {
            //filter parents
            for (cat in mClassesFragment!!.filterObjects[1].allFilterData.filter { parent.contains((it as PlanCategory).slug) }) {
                // The parent's position in allFilterData also indexes stylesSelections, so the two
                // lists must stay parallel.
                val parentIndex =
                    (mClassesFragment!!.filterObjects[1] as FilterObject<PlanCategory>).allFilterData.indexOf(cat as PlanCategory)
                //check the subcategories of the filtered parent
                val subCats = mutableListOf<PlanCategory>()
                for (subCat in cat.subCategories) {
                    if (parent == subCat.slug) {
                        subCats.add(subCat)
                        mClassesFragment!!.stylesSelections[parentIndex].add(subCat)
                        selectedStyles.add(subCat)
                    }
                }
                if (subCats.isEmpty()) {
                    mClassesFragment!!.stylesSelections[parentIndex].add(cat)
                    selectedStyles.add(cat)
                }
            }
        }
        // Replaces any earlier selection before copying the result into the styles filter's
        // selected objects.
        selectedItems.clear()
        selectedItems.add(selectedStyles)

        for (selectedStyles in selectedItems) {
            (mClassesFragment!!.filterObjects[1] as FilterObject<PlanCategory>).selectedObjects.addAll(selectedStyles)
        }
    }


    /**
     * A token must equal the level's string form exactly. For example, "1,3" selects levels 1 and
     * 3, and tokens that match no level are ignored.
     */
    private fun applyClassFinderIntensitiesFilter(intensities: String) {

        val selectedStyles: HashSet<IntensityLevel> = HashSet()
        val styleParents = intensities.split(",")

        for (intensity in styleParents) {
            for (cat in mClassesFragment!!.filterObjects[3].allFilterData.filter { intensity == (it as IntensityLevel).level.toString() }) {
                selectedStyles.add(cat as IntensityLevel)
            }
        }
        selectedIntensities.clear()
        selectedIntensities.add(selectedStyles)

        for (selectedStyles in selectedIntensities) {
            (mClassesFragment!!.filterObjects[3] as FilterObject<IntensityLevel>).selectedObjects.addAll(selectedStyles)
        }


    }


    /**
     * Difficulty levels are compared as strings directly against each comma-separated token.
     */
    private fun applyClassFinderDifficultiesFilter(difficulties: String) {
        val selectedStyles: HashSet<DifficultyLevel> = HashSet()
        val styleParents = difficulties.split(",")

        for (difficulty in styleParents) {
            for (cat in mClassesFragment!!.filterObjects[2].allFilterData.filter { difficulty == (it as DifficultyLevel).level }) {
                    selectedStyles.add(cat as DifficultyLevel)
            }
        }
        selectedDifficulties.clear()
        selectedDifficulties.add(selectedStyles)

        for (selectedStyles in selectedDifficulties) {
            (mClassesFragment!!.filterObjects[2] as FilterObject<DifficultyLevel>).selectedObjects.addAll(selectedStyles)
        }


    }

    /**
     * Each list holds at most one set after an apply method runs, because each apply clears it and
     * then adds a single set.
     */
    var selectedItems = ArrayList<HashSet<PlanCategory>>()
    var selectedIntensities = ArrayList<HashSet<IntensityLevel>>()
    var selectedDifficulties = ArrayList<HashSet<DifficultyLevel>>()
    /**
     * Filled only by the Coach branch of switchToTab.
     */
    var selectedCoaches = ArrayList<HashSet<Coach>>()
    /**
     * Always moves the pager first. With extra data, the my practice tab expects an Int tab index,
     * and the classes tab clears its filters and presets them according to the data's type; any
     * other tab ignores the data. The classes tab is reloaded after any preset, even for an
     * unrecognised type.
     */
    override fun switchToTab(position: Int, extraData: Any?) {
        mViewPager?.currentItem  = position
        extraData?.let {
            if (position== MainNavigationTabs.MY_PRACTICE_TAB.value)
                // Throws ClassCastException if the extra data for this tab is not an Int.
                mMyPlansFragment.openTab(extraData as Int)
            else if(position == MainNavigationTabs.CLASSES_TAB.value)
            {
                clearClassFinderFilters()
                if (extraData is String){
                    // Any string containing a hyphen is treated as a duration slug. It is stored
                    // as is, shown with a 0 to 10 title, and combined with the mindfulness styles
                    // and newest-first sorting.
                    if(extraData.contains("-")){
                        mClassesFragment.mOrder = DATE_SORTING_CRITERIA
                        sortTypeTextView?.text = ClassSortingCriteria.DATE.title
                        mClassesFragment.applyDataSorting("Newest", 2)
                        mClassesFragment.filterObjects[4].slugName = extraData
                        mClassesFragment.filterObjects[4].displayName = getString(R.string.duration_filter_title, "0", "10")
                        applyDailyMeditationFilter()
                        for (selectedStyles in selectedItems) {
                            (mClassesFragment!!.filterObjects[1] as FilterObject<PlanCategory>).selectedObjects.addAll(selectedStyles)
                        }
                    }else if(extraData == ClassSortingCriteria.DATE.title){
                        // The date and rank titles only change the sort: index 2 for date and 1
                        // for rank. Any other string leaves the filters cleared with no sort
                        // change.
                        mClassesFragment.mOrder = DATE_SORTING_CRITERIA
                        sortTypeTextView?.text = extraData
                        mClassesFragment.applyDataSorting(extraData, 2)
                    }else if(extraData == ClassSortingCriteria.RANK.title){
                        mClassesFragment.mOrder = RANK_SORTING_CRITERIA
                        sortTypeTextView?.text = extraData
                        mClassesFragment.applyDataSorting(extraData, 1)
                    }
                }
                else if (extraData is SIHResponseItem){
                    // Sorting is reset to newest first before the style group is chosen by slug.
                    val style = PlanCategory()
                    mClassesFragment.mOrder = DATE_SORTING_CRITERIA
                    sortTypeTextView?.text = "Newest"
                    mClassesFragment!!.applyDataSorting("Newest", 2)
                    // yoga goes into style group 3, fitness and pilates_barre into group 0, and
                    // meditation into the mindfulness categories in group 1. For any other slug
                    // selectedItems stays empty, so no style is applied by the loop below.
                    selectedItems.clear()
                    when(extraData.slug){
                        "yoga" ->{
                            style.slug = extraData.slug
                            style.title = extraData.title
                            mClassesFragment!!.stylesSelections[3].add(style)
                            val selectedStyles: HashSet<PlanCategory> = HashSet()
                            selectedStyles.add(style)
                            selectedItems.clear()
                            selectedItems.add(selectedStyles)
                        }
                        "meditation" ->{
                            applyDailyMeditationFilter()
                        }
                        "fitness" ->{
                            style.slug = extraData.slug
                            style.title = extraData.title
                            mClassesFragment!!.stylesSelections[0].add(style)
                            val selectedStyles: HashSet<PlanCategory> = HashSet()
                            selectedStyles.add(style)
                            selectedItems.clear()
                            selectedItems.add(selectedStyles)
                        }
                        "pilates_barre" ->{
                            // Unlike the other branches, this one selects two fixed subcategories
                            // and does not use the item's own slug or title.
                            style.slug = "fitness_pilates"
                            style.title = "Pilates"
                            val barre = PlanCategory()
                            barre.title = "Barre"
                            barre.slug = "fitness_barre"
                            mClassesFragment!!.stylesSelections[0].add(style)
                            mClassesFragment!!.stylesSelections[0].add(barre)
                            val selectedStyles: HashSet<PlanCategory> = HashSet()
                            selectedStyles.add(style)
                            selectedStyles.add(barre)
                            selectedItems.clear()
                            selectedItems.add(selectedStyles)
                        }
                    }

                    for (selectedStyles in selectedItems) {
                        (mClassesFragment!!.filterObjects[1] as FilterObject<PlanCategory>).selectedObjects.addAll(selectedStyles)
                    }
                }
                else if (extraData is Coach){
                    // Selects the single coach in the coach filter at index 0. mOrder is set to
                    // the date slug, but neither the sort label nor applyDataSorting is called
                    // here.
                    val selectedStyles: HashSet<Coach> = HashSet()
                    selectedStyles.add(extraData)
                    selectedCoaches.clear()
                    selectedCoaches.add(selectedStyles)
                    mClassesFragment.mOrder = ClassSortingCriteria.DATE.slug!!

                    for (selectedStyles in selectedCoaches) {
                        (mClassesFragment!!.filterObjects[0] as FilterObject<Coach>).selectedObjects.addAll(selectedStyles)
                    }
                }

                mClassesFragment.refreshLoading()
            }
        }?:run {
           // Without extra data, only the classes tab is reset: filters are cleared, the sort goes
           // to date, newest first, and the list is reloaded.
           if(position == MainNavigationTabs.CLASSES_TAB.value)
           {
               clearClassFinderFilters()
               mClassesFragment.mOrder = ClassSortingCriteria.DATE.slug!!
               sortTypeTextView?.text = getString(R.string.newest)
               mClassesFragment.applyDataSorting(getString(R.string.newest), ClassSortingCriteria.DATE.value!!)
               mClassesFragment.refreshLoading()
           }
        }
    }



}
