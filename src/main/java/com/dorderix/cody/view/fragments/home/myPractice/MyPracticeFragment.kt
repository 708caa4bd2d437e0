/*
 * Shows the user's series, classes and playlists as three tabs in a view pager, and loads their
 * data through the activity-scoped MyPracticeViewModel. Loading runs when the view is created, on
 * swipe-to-refresh, and when connectingViewModel.refreshPublisher emits a matching key. Each load
 * subscribes with an observer built from a numeric id. preRequest and onComplete keep those ids in
 * requests, so the refresh spinner stays on until the list is empty. The toolbar opens a side-menu
 * pop-up or a search screen, and binding is usable only between onCreateView and onDestroyView.
 */
package com.dorderix.cody.view.fragments.home.myPractice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dorderix.cody.databinding.FragmentMyPracticeBinding
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.subscribeOnly
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.adapters.viewpagerAdapter.MyPlanViewPagerAdapter
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.BaseMyPlan
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.MyClassesFragment
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.MyPlayListsFragment
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.MySeriesFragment
import com.dorderix.cody.view.fragments.parentFrags.BaseHomeTabFragment
import com.dorderix.cody.view.fragments.search.ExploreSearchFragment
import com.dorderix.cody.view.interfaces.OnBackPressListener
import com.dorderix.cody.view.menu.MenuFragment
import java.lang.ref.WeakReference

class MyPracticeFragment : BaseHomeTabFragment(), OnBackPressListener {

    private var _binding: FragmentMyPracticeBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!
    lateinit var myPlanViewPagerAdapter: MyPlanViewPagerAdapter
    /**
     * Created once per fragment instance, so a rebuilt view reuses the same pages; list order sets
     * tab positions 0, 1 and 2.
     */
    val fragments: List<BaseMyPlan> by lazy { listOf(MySeriesFragment(), MyClassesFragment(), MyPlayListsFragment()) }
    /**
     * Activity scope keeps loaded data across view recreation, which lets hasData skip reloading.
     */
    val viewModel: MyPracticeViewModel by activityViewModels()

    /**
     * String ids of loads still in flight; a duplicate id stays until each copy is removed.
     */
    val requests = mutableListOf<String>()

    companion object {
        // Ids passed to getObserverFollowable for the three loads.
        const val LOAD_USER_PLANS = 20
        const val LOAD_USER_FAVORITE_CLASSES = 21
        const val LOAD_USER_PLAYLIST = 22
        const val SIDE_MENU_TAG = "menuPopUp"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyPracticeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes any child fragments already attached before a new adapter is set; toMutableList
        // copies the list so removal doesn't change the list being iterated.
        if (childFragmentManager.fragments.isNotEmpty()) {
            childFragmentManager.fragments.toMutableList().forEach { frag ->
                childFragmentManager.beginTransaction().remove(frag).commitNowAllowingStateLoss()
            }
        }
        myPlanViewPagerAdapter = MyPlanViewPagerAdapter(WeakReference(context), this, fragments)
        binding.fragMyPlansViewPager.adapter = myPlanViewPagerAdapter
        binding.myPracticeTabLayout.setupWithViewPager(binding.fragMyPlansViewPager)
        // With a limit of 2, opening page 0 keeps pages 1 and 2 created too.
        binding.fragMyPlansViewPager.offscreenPageLimit = 2

        // An unforced load is skipped while updatingViews is set or the view model already has
        // data; a swipe always forces a load.
        startLoading(false)
        binding.swipeLayout.setOnRefreshListener { startLoading() }

        // Unknown keys are ignored, an error ends the subscription with no action, and the
        // subscription is added to bag.
        connectingViewModel.refreshPublisher.subscribeOnly()
            .subscribe(
                {
                    when (it) {
                        "plans" -> loadUserPlans()
                        "plan entries" -> loadUserPlanEntries()
                        "playlist" -> loadUserPlayLists()
                    }
                },
                {}).add(bag)

        binding.toolbar.menuImageButton.setOnClickListener { openSideMenu() }
        binding.toolbar.searchImageButton.setOnClickListener { openSearchView() }
    }

    private fun openSideMenu() {
        (context as FragmentHelper).addPopUpFragment(MenuFragment(), true, SIDE_MENU_TAG)
    }

    private fun openSearchView() {
        // Stores the search fragment in ContentActivity's static field before the activity starts.
        ContentActivity.sCurrentFragment = ExploreSearchFragment()
        startActivity(Intent(context, ContentActivity::class.java))
    }

    private fun startLoading(forced: Boolean = true) {
        if (forced || (!this.updatingViews && !this.viewModel.hasData())) {
            loadUserPlans()
            loadUserPlanEntries()
            loadUserPlayLists()
        }
    }

    private fun loadUserPlans() {
        viewModel.loadUserSeriesFromServer().subscribe(getObserverFollowable(LOAD_USER_PLANS, context))
    }

    private fun loadUserPlanEntries() {
        viewModel.loadUserFavouratePlanEntries().subscribe(getObserverFollowable(LOAD_USER_FAVORITE_CLASSES, context))
    }

    private fun loadUserPlayLists() {
        viewModel.requestPlaylistFromBoth().subscribe(getObserverFollowable(LOAD_USER_PLAYLIST, context))
    }

    override fun preRequest(id: Int) {
        super.preRequest(id)
        binding.swipeLayout.isRefreshing = true
        requests.add(id.toString())
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        requests.remove(id.toString())
        // Example: three loads give requests ["20","21","22"], and finishing 20 and 21 keeps the
        // spinner on until 22 completes; the isVisible check skips the binding when the fragment
        // isn't visible.
        if (isVisible && requests.isEmpty()) {
            binding.swipeLayout.isRefreshing = false
        }
    }


    override fun onDestroyView() {
        // Detaches the adapter while binding is still non-null, then releases the view binding.
        binding.fragMyPlansViewPager.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // The back press is never consumed here.
        return false
    }

    /**
     * tabIndex follows the fragments order: 0 series, 1 classes, 2 playlists.
     */
    fun openTab(tabIndex: Int) {
        binding.fragMyPlansViewPager.currentItem = tabIndex
    }
}
