/*
 * Gives the "my" tab fragments a shared sort bar, an empty-feed placeholder and a width reset on
 * configuration change. When the view is created, the sort bar is wired only if the layout
 * contains one. Tapping it opens a PopupListFragment tagged with this fragment's class name. The
 * choice comes back through connectingViewModel.sortingRefresh, filtered by that same name, and is
 * handed to the subclass's sortData. Each list result passed to onSuccess shows or hides the
 * placeholder, and abstractSort gives subclasses one ordering rule for SortingBase items.
 */
package com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.abstraction.SortingBase
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.fragments.home.classesTab.MainClassesFragment
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragment
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesFragment
import com.dorderix.cody.view.fragments.parentFrags.BaseHomeTabFragment
import com.dorderix.cody.view.fragments.training.ExplorePlaylistsFragment
import com.dorderix.cody.view.fragments.training.PopupListFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

abstract class BaseMyPlan: BaseHomeTabFragment() {

    /**
     * Each criteria list is read once, on first access, from a string array resource. If the
     * fragment has no context at that moment, the lazy value stays an empty list for the
     * fragment's life.
     */
    private val plansSearchCriteria: ArrayList<String> by lazy {
        context?.resources?.getStringArray(R.array.my_plans_sorting_criteria)?.let{ arrayListOf(*it) } ?: arrayListOf()}
    private val myClassesSearchCriteria: ArrayList<String> by lazy {
        context?.resources?.getStringArray(R.array.my_classes_sorting_criteria)?.let{ arrayListOf(*it) } ?: arrayListOf()}
    private val sortClassCriteria: ArrayList<String> by lazy {
        context?.resources?.getStringArray(R.array.class_finder_sorting_criteria)?.let{ arrayListOf(*it) } ?: arrayListOf()}
    private val sortSeriesXCriteria: ArrayList<String> by lazy {
        context?.resources?.getStringArray(R.array.new_release_searching_criteria)?.let{ arrayListOf(*it) } ?: arrayListOf()}

    private var sortingLayout: RelativeLayout? = null
    private var feedPlaceholderView: RelativeLayout? = null
    private var feedPlaceholderTextView: TextView? = null
    private var placeholderButtonTextView: TextView? = null

    private var sortByTextView: TextView? = null
    var sortTypeTextView: TextView? = null
    /**
     * This index is sent to the popup so it can mark the current choice, and it is updated from
     * each sort event.
     */
    var selectedSortingCriteria = 0

    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    private val shouldHandleConfiguration by lazy { arguments?.getBoolean(HANDLE_CONFIGURATION) ?: true }

    var sortText = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layouts without a sortingLayout skip the setup, so every view field stays null and the
        // later safe calls do nothing.
        if(view.findViewById<View?>(R.id.sortingLayout) != null)
            setUpSortLayout(view)
    }


    protected fun setUpSortLayout(view: View) {

        sortingLayout = view.findViewById<View>(R.id.sortingLayout) as? RelativeLayout
        sortByTextView = view.findViewById<View>(R.id.sortByTextView) as? TextView
        sortTypeTextView = view.findViewById<View>(R.id.sortTypeTextView) as? TextView
        feedPlaceholderView = view.findViewById(R.id.feedPlaceholderView)
        feedPlaceholderTextView = view.findViewById(R.id.feedPlaceholderTextView)
        placeholderButtonTextView = view.findViewById(R.id.placeholderButtonTextView)

        sortingLayout?.setOnClickListener {
            sortAction()
        }

        // The default label is entry 0 of the same list that sortAction shows for this subclass,
        // so the label and the popup agree. For example, a MainClassesFragment starts with the
        // first class_finder entry.
        sortText = when {
            this is MySeriesFragment -> plansSearchCriteria[0]
            this is MainSeriesFragment -> sortSeriesXCriteria[0]
            this is MainClassesFragment -> sortClassCriteria[0]
            else -> myClassesSearchCriteria[0]
        }

        setupSortTitle(sortText)
        // The owner filter matches the class name that sortAction passes to PopupListFragment, so
        // only fragments of the class that opened the popup react. The subscription is added to
        // bag.
        connectingViewModel.sortingRefresh.filter { it.owner == this::class.java.name }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The event's data becomes the label and its index is kept, so reopening the
                    // popup preselects it. The subclass then re-sorts.
                    sortTypeTextView?.text = it.data as String?
                    selectedSortingCriteria = it.index
                    sortData(it)
                }, {
                    it.printStackTrace()
                }).add(bag)

        handlePlaceholderText()
    }

    open fun setupSortTitle(title: String){
        sortTypeTextView?.text = title
    }

    /**
     * The hosting context must implement FragmentHelper, or this cast throws.
     */
    fun sortAction() {
        (context as FragmentHelper).addPopUpFragment(PopupListFragment.newInstance(when {
            this is MainClassesFragment -> sortClassCriteria
            this is MainSeriesFragment -> sortSeriesXCriteria
            this is MySeriesFragment -> plansSearchCriteria
            else -> myClassesSearchCriteria
        }, selectedSortingCriteria, this::class.java.name, "Sort", false), true, "PopupListFragment")
    }

    /**
     * Only the three My* subclasses get placeholder text and a click action here. Any other
     * subclass keeps what its layout sets.
     */
    private fun handlePlaceholderText() {
        when(this){
            is MySeriesFragment -> {
                feedPlaceholderTextView?.text = context?.resources?.getString(R.string.base_plan_no_saved_series)?.uppercase(Locale.getDefault())
                val content = SpannableString(context?.resources?.getString(R.string.base_plan_explore_our_library)?.uppercase(Locale.getDefault()))
                // The underline covers the whole upper-cased text.
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                placeholderButtonTextView?.text = content
                placeholderButtonTextView?.setOnClickListener {
                    // The jump happens only while the pager is on page 3. From there, series goes
                    // to page 2 and classes (below) to page 1.
                    MainFragment.mViewPager?.takeIf { it.currentItem == 3 }?.let { MainFragment.mViewPager?.currentItem = 2 }
                }
            }
            is MyClassesFragment -> {
                feedPlaceholderTextView?.text = context?.resources?.getString(R.string.base_plan_no_saved_classes)?.uppercase(Locale.getDefault())
                val content = SpannableString(context?.resources?.getString(R.string.base_plan_explore_our_library)?.uppercase(Locale.getDefault()))
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                placeholderButtonTextView?.text = content
                placeholderButtonTextView?.setOnClickListener {
                    MainFragment.mViewPager?.takeIf { it.currentItem == 3 }?.let { MainFragment.mViewPager?.currentItem = 1 }
                }
            }
            is MyPlayListsFragment -> {
                feedPlaceholderTextView?.text = context?.resources?.getString(R.string.base_plan_no_saved_playlists)?.uppercase(Locale.getDefault())
                val content = SpannableString(context?.resources?.getString(R.string.base_plan_explore_our_library)?.uppercase(Locale.getDefault()))
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                placeholderButtonTextView?.text = content
                placeholderButtonTextView?.setOnClickListener {
                    // The fragment is stored in the static field before the activity is started.
                    ContentActivity.sCurrentFragment = ExplorePlaylistsFragment()
                    startActivity(Intent(context, ContentActivity::class.java), null)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reapply the percentage width to every child of the root layout
        if(shouldHandleConfiguration) {
            (view as? ConstraintLayout)?.let {
                // The range is inclusive, so the last pass gets null from getChildAt and the safe
                // calls skip it. With 3 children, indices 0 to 2 are updated.
                for (i in 0..it.childCount) {
                    ((view as? ConstraintLayout)?.getChildAt(i)?.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth = getFloatFromResources(R.dimen.width_value)
                }
            }
        }
    }

    /**
     * Showing the placeholder hides the sort bar and modeLayout. Hiding it brings them back,
     * except in MyPlayListsFragment, where they are left as they are.
     */
    fun showOrHideEmptyPlansPlaceHolder(show: Boolean) {
        if(show) {
            feedPlaceholderView?.visibility = View.VISIBLE
            sortingLayout?.visibility = View.GONE
            view?.findViewById<View>(R.id.modeLayout)?.visibility = View.GONE
        }else {
            feedPlaceholderView?.visibility = View.GONE
            if(this !is MyPlayListsFragment) {
                sortingLayout?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.modeLayout)?.visibility = View.VISIBLE
            }
        }
    }

    abstract fun sortData(data: ConnectingViewModel.SortEvent)

    /**
     * The list is sorted in place and then copied, so both the argument and the result are
     * reordered. The type is compared with plansSearchCriteria whatever the subclass. Entry 0 puts
     * the newest lastViewedAt first, entry 1 puts the newest createdAt first, and any other string
     * sorts by name in ascending order.
     */
    fun <T: SortingBase> abstractSort(type: String, list: MutableList<T>): MutableList<T> = list.apply {
        when (type) {
            plansSearchCriteria[0] -> sortWith(kotlin.Comparator { o1, o2 ->
                o2.lastViewedAt.compareTo(o1.lastViewedAt)
            })
            plansSearchCriteria[1] -> sortWith(kotlin.Comparator { o1, o2 ->
                o2.createdAt.compareTo(o1.createdAt)
            })
            else -> sortWith(kotlin.Comparator { o1, o2 ->
                o1.name.compareTo(o2.name)
            })
        }
    }.toMutableList()

    /**
     * Every List result, whatever its element type, toggles the placeholder: an empty list shows
     * it and a non-empty one hides it. Results that are not lists leave it unchanged.
     */
    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        if (data is List<*>){
            showOrHideEmptyPlansPlaceHolder(data.isEmpty())
        }
        return super.onSuccess(data, id)
    }

    companion object {
        /**
         * The arguments key read by shouldHandleConfiguration.
         */
        const val HANDLE_CONFIGURATION = "handle configuration"
    }
}
