/*
 * Shows a paged, sortable grid of featured playlists with pull-to-refresh. Cached playlists from
 * PlayListCache are shown first, and pages are then requested through the view model. The observer
 * in addObservers appends each page, advances the page counter and stops paging when a page comes
 * back shorter than PAGE_SIZE. The flags requestInProgress and reloadPending keep one request in
 * flight: a refresh or sort change made during a request is deferred until its response arrives,
 * and then restarts from page 1. Column count and widths are computed from the screen
 * configuration and pushed into the grid adapter.
 */
package com.dorderix.cody.view.fragments.training

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.RelativeLayout

import androidx.fragment.app.viewModels

import com.dorderix.cody.R
import com.dorderix.cody.databinding.CustomActionBarBinding
import com.dorderix.cody.databinding.FragmentExplorePlaylistsBinding
import com.dorderix.cody.databinding.HeaderExplorePlaylistsBinding
import com.dorderix.cody.model.cachRepo.PlayListCache
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.ExplorePlaylistsGridAdapter
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import kotlin.math.ceil
import kotlin.math.min

import org.koin.java.KoinJavaComponent

class ExplorePlaylistsFragment: RequestsParentFragment(), PopupListFragment.HandlePopUpSelection {


    private var _binding: FragmentExplorePlaylistsBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so callbacks that can arrive after that use
     * _binding with safe calls instead.
     */
    private val binding get() = checkNotNull(_binding)

    private var _headerBinding: HeaderExplorePlaylistsBinding? = null
    private val headerBinding get() = checkNotNull(_headerBinding)

    private var playlists: ArrayList<Playlist>? = null
    private var searchCriteria: ArrayList<String>? = null
    /**
     * Index shared by sortingParams and the sorting criteria array: 0 is rank, 1 is date, 2 is az.
     */
    var selectedSortingCriteria = 0
    private var gridPlaylistAdapter: ExplorePlaylistsGridAdapter? = null
    /**
     * Set in loadFeaturedPlayList and cleared only when the observer receives a response.
     */
    private var requestInProgress = false
    private var reloadPending = false
    /**
     * Once a network page has arrived, cache results reaching onSuccess are ignored, so older
     * cached data cannot replace it.
     */
    private var networkPageLoaded = false

    private val viewModel: ExplorePlaylistsViewModel by viewModels()

    private val sortingParams = arrayOf("rank", "date", "az")

    /**
     * Turned off after a short page, which blocks loadData until a refresh or sort change turns it
     * back on.
     */
    private var loadMore = true

    private val playListCache: PlayListCache = KoinJavaComponent.get(PlayListCache::class.java)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playlists = ArrayList()
        loadMore = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentExplorePlaylistsBinding.inflate(inflater)
        _headerBinding = HeaderExplorePlaylistsBinding.inflate(inflater)
        // mCurrentPage lives in the companion object, so every instance shares it; each new view
        // restarts at page 1.
        mCurrentPage = 1

        updateToolbar()

        updateViewsWithScreenWidth(resources.configuration)
        binding.swipeLayout.setColorScheme(
            R.color.black, R.color.swipe_second_color, R.color.black,
            R.color.swipe_second_color
        )
        binding.swipeLayout.setOnRefreshListener {
            loadMore = true
            mCurrentPage = 1
            gridPlaylistAdapter?.setHideFooter(false)
            // A refresh during a running request is only remembered and is replayed by the
            // observer when the response lands.
            if (requestInProgress) reloadPending = true else loadData()
        }

        updateSortingCriteria()

        binding.playlistsListView.addHeaderView(headerBinding.root, null, false)
        // On view recreation the adapter kept from the earlier view is reattached; on first
        // creation it is null and updateFeaturedPlaylists creates it.
        gridPlaylistAdapter?.let { binding.playlistsListView.adapter = it }
        /** requests the next page when the list is scrolled to its end */

        binding.playlistsListView.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // This can fire repeatedly while the end stays visible; loadData's
                // requestInProgress check keeps it to one request at a time.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (loadMore) {
                        loadData()
                    }
                }
            }
        })

        networkPageLoaded = false
        // Cache and network loads start together; the cache result is applied only if no network
        // page has arrived yet.
        loadCachedPlayListsTask()
        loadData()

        addObservers()

        return binding.root
    }

    private fun updateToolbar() {
        val toolBarBinding = CustomActionBarBinding.bind(binding.root.findViewById<RelativeLayout>(R.id.topBar)!!)
        toolBarBinding.actionBarTitleTextView.text = resources.getString(R.string.playlists)
        toolBarBinding.actionBarUpImageView.setOnClickListener {
            (context as ParentActivity?)?.onBackPressed()
        }
    }

    private fun updateSortingCriteria() {
        val sortingArray = resources.getStringArray(R.array.coach_plans_sorting_criteria)
        // Copies the resource array into the list handed to the sorting popup.
        searchCriteria = ArrayList(listOf(*sortingArray))
        headerBinding.sortingLayout.setOnClickListener {
            searchCriteria?.let {
                (context as FragmentHelper?)?.addPopUpFragment(
                    PopupListFragment.newInstance(it, selectedSortingCriteria, this, SORTING_TITLE, false),
                    true, TAG
                )
            }
        }
        // Restores the label of the current sort choice when the view is recreated.
        when (selectedSortingCriteria) {
            MOST_POPULAR -> headerBinding.sortTypeTextView.text = searchCriteria?.get(MOST_POPULAR)
            NEWEST -> headerBinding.sortTypeTextView.text = searchCriteria?.get(NEWEST)
            ALPHABETICAL -> headerBinding.sortTypeTextView.text = searchCriteria?.get(ALPHABETICAL)
        }
    }

    override fun loadData() {
        if (loadMore && !requestInProgress) {
            // selectedSortingCriteria must stay in 0..2, or the array lookup throws.
            loadFeaturedPlayList(sortingParams[selectedSortingCriteria])
        }
    }

    private fun addObservers() {
        viewModel.playlists.observe(viewLifecycleOwner) {
            requestInProgress = false
            // A deferred refresh or sort change discards this response and requests page 1 with
            // the current criteria.
            if (reloadPending) {
                reloadPending = false
                loadData()
                return@observe
            }
            it.playlists?.let { playlistsList ->
                networkPageLoaded = true

                playlists?.let { allPlaylists ->
                    if (mCurrentPage == 1) {
                        // Page 1 replaces the contents, as after a refresh or sort change; later
                        // pages append.
                        allPlaylists.clear()
                    }
                    playlists?.addAll(playlistsList)
                } ?: kotlin.run {
                    playlists = playlistsList
                }

                // With PAGE_SIZE 10, a page of 7 ends paging and hides the footer, while a full
                // page of 10 bumps the page so the next scroll requests the following page. With
                // exactly 20 items, page 3 returns 0 and stops paging.
                if (playlistsList.size < PAGE_SIZE) {
                    loadMore = false
                    gridPlaylistAdapter?.setHideFooter(true)
                } else {
                    gridPlaylistAdapter?.setHideFooter(false)
                    mCurrentPage++
                }
                updateFeaturedPlaylists()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (_binding == null) return

        updateViewsWithScreenWidth(newConfig)
        gridPlaylistAdapter?.setNumberOfChildren(numOfChildren)
        gridPlaylistAdapter?.setColumnWidth(planWidth)
        gridPlaylistAdapter?.setViewWidth(ceil(screenWidth.toDouble()).toInt())
        // Setting the adapter again makes the ListView rebuild its rows with the new widths.
        binding.playlistsListView?.adapter = gridPlaylistAdapter
    }

    override fun updateViewsWithScreenWidth(conf: Configuration) {
        super.updateViewsWithScreenWidth(conf)

        // Example: a 360dp screen at density 2 gives 360 - 46 = 314dp, so planWidthDp is 157 and
        // planWidth is 314px. A 720px screen then fits 720 / 314 = 2 columns, with gaps of (720 -
        // 628) / 3 ≈ 30.7px, so the loop keeps 2.
        var iTempPlanWidthDP = conf.screenWidthDp
        screenWidth = resources.displayMetrics.widthPixels.toDouble()

        // on wide screens the content width is limited by the screen height
        if (iTempPlanWidthDP >= 720) {
            // Example: with a width of 800dp and a height of 600dp, the content width becomes
            // min(540, 720) = 540dp, and screenWidth becomes its pixel size.
            iTempPlanWidthDP = min(ceil(conf.screenHeightDp * 0.9).toInt(), 720)
            screenWidth = ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iTempPlanWidthDP.toFloat(), resources.displayMetrics).toDouble())
                    .toInt().toDouble()
        }
        iTempPlanWidthDP -= 46
        planWidthDp = (iTempPlanWidthDP / 2).toFloat()
        planWidth = ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, planWidthDp, resources.displayMetrics).toDouble())
                .toInt()
        numOfChildren = (screenWidth / planWidth).toInt()

        // keep at least 6px of spacing around each column
        while ((screenWidth - numOfChildren * planWidth) / (numOfChildren + 1) < 6) {
            numOfChildren--
        }
        // Background, header and content all get the same computed width so they line up.
        var containerRLP = binding.whiteBackground.layoutParams as RelativeLayout.LayoutParams
        containerRLP.width = ceil(screenWidth.toDouble()).toInt()
        binding.whiteBackground.layoutParams = containerRLP

        containerRLP = headerBinding.headerContainerLayout.layoutParams as RelativeLayout.LayoutParams
        containerRLP.width = ceil(screenWidth.toDouble()).toInt()
        headerBinding.headerContainerLayout.layoutParams = containerRLP

        containerRLP = binding.contentLayout.layoutParams as RelativeLayout.LayoutParams
        containerRLP.width = ceil(screenWidth.toDouble()).toInt()
        binding.contentLayout.layoutParams = containerRLP
    }


    private fun updateFeaturedPlaylists() {
        // The first result creates the adapter with the current widths; later results only notify
        // it of changed data.
        if (gridPlaylistAdapter == null) {
            gridPlaylistAdapter = ExplorePlaylistsGridAdapter(context, android.R.layout.simple_list_item_1, playlists)
                .apply {
                    setNumberOfChildren(numOfChildren)
                }
            gridPlaylistAdapter?.setColumnWidth(planWidth)
            gridPlaylistAdapter?.setViewWidth(ceil(screenWidth.toDouble()).toInt())
            _binding?.playlistsListView?.adapter = gridPlaylistAdapter
        } else {
            gridPlaylistAdapter?.notifyDataSetChanged()
        }
    }

    override fun popupClosed() {
    }

    /**
     * Only String selections are accepted; the popup position becomes the index into
     * sortingParams.
     */
    override fun selectItem(position: Int, selectedObject: Any?) {
        if (selectedObject is String) {
            _headerBinding?.sortTypeTextView?.text = selectedObject
            selectedSortingCriteria = position
            loadMore = true
            mCurrentPage = 1
            if (requestInProgress) reloadPending = true else loadData()
        }
    }

    override fun unselectItem(position: Int, selectedObject: Any?) {
    }

    private fun loadCachedPlayListsTask() {
        // The cache result arrives in onSuccess under the LOAD_PLAYLIST_CACHE request id.
        playListCache.listFeaturedPlayList()
            .toObservable()
            .subscribe(getObserverFollowable(LOAD_PLAYLIST_CACHE, context))
    }

    private fun loadFeaturedPlayList(sorting: String) {
        requestInProgress = true
        // The response comes back through viewModel.playlists, observed in addObservers, which
        // clears requestInProgress.
        viewModel.getFeaturedPlaylists(sorting, PAGE_SIZE, mCurrentPage)
    }

    override fun preRequest(requestID: Int) {
        super.preRequest(requestID)
        // The refresh spinner appears only for first-page requests, and is switched on only if it
        // is not already showing.
        if (mCurrentPage == 1 && _binding?.swipeLayout?.isRefreshing == false) {
            _binding?.swipeLayout?.isRefreshing = true
        }
    }

    override fun <S> onSuccess(data: S, requestID: Int): Boolean? {
        // The cache result is merged the same way as a network page, but it does not change
        // mCurrentPage or loadMore.
        if (requestID == LOAD_PLAYLIST_CACHE && !networkPageLoaded) {
            (data as ArrayList<Playlist>).let { playlistsList ->
                playlists?.let { allPlaylists ->
                    if (mCurrentPage == 1) {
                        allPlaylists.clear()
                    }
                    playlists?.addAll(playlistsList)
                } ?: kotlin.run {
                    playlists = playlistsList
                }
                updateFeaturedPlaylists()
            }
        }
        return super.onSuccess(data, requestID)
    }

    override fun onComplete(requestID: Int) {
        super.onComplete(requestID)
        // Stops the spinner whenever any request completes.
        _binding?.swipeLayout?.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the bindings are dropped; the adapter and playlists survive to be reattached when
        // the view is recreated.
        _binding = null
        _headerBinding = null
    }

    companion object {
        /**
         * These sizing values and the page counter are shared by all instances and are recomputed
         * in updateViewsWithScreenWidth.
         */
        private var planWidthDp = 0f
        private var planWidth = 0
        private const val LOAD_PLAYLIST_CACHE = 13
        private var mCurrentPage = 1
        private var numOfChildren = 0
        private const val PAGE_SIZE = 10
        private const val TAG = "PopupListFragment"
        private const val SORTING_TITLE = "Sort"
        private const val MOST_POPULAR = 0
        private const val NEWEST = 1
        private const val ALPHABETICAL = 2
    }
}
