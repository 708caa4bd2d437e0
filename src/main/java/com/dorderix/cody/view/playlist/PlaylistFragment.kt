/*
 * Shows one playlist's header (cover, title, description, follower and entry counts, author) above
 * a paged list of its plan entries, and lets anyone but the author follow or unfollow it. The view
 * callbacks reset the paging state and call loadData, which binds any playlist already held, then
 * asks the repo for the playlist and a page of entries. Each request subscribes with an integer
 * id, and results come back through preRequest, onSuccess, onFail and onComplete, which switch on
 * that id. The playlist and the listener live in the companion, so every instance shares them, and
 * newInstance sets them before the fragment is created.
 */
package com.dorderix.cody.view.playlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.databinding.PlaylistFragmentBinding
import com.dorderix.cody.model.apiRepo.PlaylistRepo
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.planEntry.PlanEntryFragment
import org.koin.java.KoinJavaComponent

class PlaylistFragment : RequestsParentFragment(), PlaylistAdapter.PlaylistListener {
    private var _binding: PlaylistFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it once _binding is cleared
     * throws.
     */
    private val binding get() = _binding!!
    private var playlistAdapter : PlaylistAdapter?= null
    /**
     * Stops a second entries request from going out while one is pending; it is cleared on
     * success, on failure and on pull-to-refresh.
     */
    private var requestInProgress = false
    private var viewModel: ConnectingViewModel? = null
    /**
     * onCreate only overwrites this when arguments exist, and a missing key there yields null,
     * which turns every repo call below into a no-op.
     */
    private var playlistUuid: String? = ""
    /**
     * Entries the adapter currently shows; onClassSelected also searches it to pass the chosen
     * entry along.
     */
    private var classList = ArrayList<PlanEntry>()
    private var mCurrentPage = 1
    /**
     * Turns false once a page shorter than PAGE_SIZE arrives, after which loadEntries does nothing
     * until a refresh or a new view resets it.
     */
    private var loadMore = true

    private val playlistRepo: PlaylistRepo = KoinJavaComponent.get(PlaylistRepo::class.java)

    /**
     * Called after a successful follow or unfollow so the caller can reload its own playlists
     * list.
     */
    interface UpdatePlaylists {
        fun updatePlaylistsList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null)
            playlistUuid = requireArguments().getString(PLAYLIST_UUID_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PlaylistFragmentBinding.inflate(inflater)
        viewModel =
            (context?.applicationContext as AloMovesApplication).connectingViewModel
        // Paging state is reset here because the fragment instance can outlive its view, so a
        // recreated view starts again from page one.
        mCurrentPage = 1
        loadMore = true
        requestInProgress = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.backImageButton.setOnClickListener { (context as ParentActivity).onBackPressed() }
        binding.swipeLayout?.setColorScheme(R.color.black, R.color.swipe_second_color, R.color.black, R.color.swipe_second_color)
        // Pending requests are cancelled before the state is reset, so a stale result cannot land
        // on the fresh page-one load.
        binding.swipeLayout?.setOnRefreshListener {
            binding.swipeLayout?.setRefreshing(true)
            stopAllAsyncTask()
            requestInProgress = false
            mCurrentPage = 1
            loadMore = true
            loadData()
        }
        binding.classList.layoutManager = LinearLayoutManager(context)
        playlistAdapter = PlaylistAdapter(this).apply {
            // Stable ids must be set before the adapter is attached to the RecyclerView, which is
            // why they are applied here.
            setHasStableIds(true)
        }
        binding.classList.adapter = playlistAdapter
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // Binds the playlist passed to newInstance at once, so the header shows before the fetched
        // copy replaces it in onSuccess.
        if (currentPlaylist != null) {
            bindPlaylistData()
        }
        getPlaylist()
        loadEntries()
    }

    private fun loadEntries(){
        if (!loadMore){
            return
        }
        if (!requestInProgress) {
            requestInProgress = true
            getPlaylistEntries()
        }
    }

    /**
     * The result arrives under LOAD_PLAY_LIST, where onSuccess stores it in currentPlaylist and
     * rebinds the header.
     */
    private fun getPlaylist() {
        playlistUuid?.let {
            playlistRepo.requestSinglePlaylistFromBoth(it)?.subscribe(
                getObserverFollowable(
                    LOAD_PLAY_LIST,
                    context
                )
            )
        }
    }

    /**
     * Requests the page held in mCurrentPage; results come back under PLAYLIST_ENTRIES.
     */
    private fun getPlaylistEntries() {
        playlistUuid?.let {
            playlistRepo.requestPlaylistPlanEntriesFromBoth(it, mCurrentPage)
                .subscribe(getObserverFollowable(PLAYLIST_ENTRIES, context, false, 2))
        }

    }

    private fun bindPlaylistData() {
        // Cover image falls back to the normal cover, then to the first entry's thumbnail
        val url = if (currentPlaylist?.coverPhoto?.url != null) {
            currentPlaylist?.coverPhoto?.url
        } else {
            if (currentPlaylist?.coverPhoto?.normal?.url != null) {
                currentPlaylist?.coverPhoto?.normal?.url
            } else if(currentPlaylist?.firstEntry == null){
                ""
            } else {
                currentPlaylist?.firstEntry?.videoItem?.videothumb?.url
            }
        }
        // Skipped while the fragment has no context, since Glide needs one.
        context?.let { Glide.with(it).load(url).into(binding.playlistImage) }
        val resources = binding.root.context
        binding.playlistTitle.text = currentPlaylist?.title
        binding.playlistDescription.text = currentPlaylist?.description
        binding.followersCount.text =
            resources.getString(R.string.followers_count, currentPlaylist?.followerCount ?: 0)

        // Concatenating onto a string turns entryCount into text for the format, so a null count
        // is printed as the word null.
        binding.playlistDetails.text = String.format(
            getString(R.string.details),
            "" + currentPlaylist?.entryCount,
            currentPlaylist?.humanDuration
        )


        // Requiring a non-null userID keeps two null IDs from counting as a match; the author gets
        // a fixed "created by me" line and no follow button.
        if (user?.userID != null && user?.userID == currentPlaylist?.author?.userID) {
            val createdBy = String.format(
                resources.resources?.getString(R.string.created_by) ?: "",
                resources.resources?.getString(R.string.playlist_details_created_by_me_value) ?: ""
            )
            binding.addPracticeButton.visibility = View.GONE
            binding.createdBy.text = createdBy

        } else {
            // Stays empty when the playlist has no author.
            var createdBy = ""
            if (currentPlaylist?.author != null) {
                createdBy = String.format(
                    getString(R.string.created_by),
                    currentPlaylist?.author?.name + " " + currentPlaylist?.author?.lastName
                )
            }
            binding.addPracticeButton.visibility = View.VISIBLE
            if (currentPlaylist?.following == true) {
                binding.addPracticeButton.text = getString(R.string.remove_from_practice)
            } else {
                binding.addPracticeButton.text = getString(R.string.add_to_practice)
            }
            // The flag is read at click time, not bind time, so the button still toggles correctly
            // after onSuccess flips following without rebinding.
            binding.addPracticeButton.setOnClickListener {
                if (currentPlaylist?.following == true) {
                    unFollowPlayList()
                } else {
                    followPlayList()
                }
            }
            binding.createdBy.text = createdBy
        }
    }

    /**
     * The result is an Int under FOLLOW_PLAYLIST; onSuccess treats only 200 as a successful
     * follow.
     */
    private fun followPlayList() {
        playlistUuid?.let { uuid ->
            playlistRepo.followPlaylist(uuid).subscribe(
                getObserver(
                    FOLLOW_PLAYLIST,
                    context
                )
            )
        }
    }

    private fun unFollowPlayList() {
        playlistUuid?.let { uuid ->
            playlistRepo.unFollowPlaylist(uuid).subscribe(
                getObserver(
                    UNFOLLOW_PLAYLIST,
                    context
                )
            )
        }
    }

    companion object {
        private const val LOAD_PLAY_LIST = 125
        private const val PLAYLIST_ENTRIES = 126
        private const val FOLLOW_PLAYLIST = 123
        private const val UNFOLLOW_PLAYLIST = 124
        private const val PLAYLIST_UUID_KEY = "uuid"
        /**
         * Static, so the latest newInstance call decides the playlist for every instance; the
         * one-argument overload leaves any earlier listener in place.
         */
        private var listener: UpdatePlaylists? = null
        private var currentPlaylist: Playlist? = null
        /**
         * A page shorter than this is taken as the last one.
         */
        private const val PAGE_SIZE = 20

        fun newInstance(listener: UpdatePlaylists?, playlist: Playlist?): PlaylistFragment {
            val fragment = PlaylistFragment()
            PlaylistFragment.listener = listener
            PlaylistFragment.currentPlaylist = playlist
            return fragment
        }

        fun newInstance(playlist: Playlist?): PlaylistFragment {
            val fragment = PlaylistFragment()
            PlaylistFragment.currentPlaylist = playlist
            return fragment
        }
    }

    /**
     * Only first-page loads show the refresh spinner; later pages load without it.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        if (mCurrentPage == 1) {
            val swipeLayout = binding.swipeLayout
            if (swipeLayout != null && !swipeLayout.isRefreshing) {
                swipeLayout.isRefreshing = true
            }
        }
    }

    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            FOLLOW_PLAYLIST -> {
                val response: Int = data as Int
                if (response == 200) {
                    currentPlaylist?.following = true
                    binding.addPracticeButton.text = getString(R.string.remove_from_practice)
                    // Notifies the caller if one was given; otherwise it publishes "playlist" on
                    // the view model's refresh publisher.
                    if (listener != null) {
                        listener!!.updatePlaylistsList()
                    } else {
                        viewModel?.refreshPublisher?.onNext("playlist")
                    }
                }
            }
            UNFOLLOW_PLAYLIST -> {
                val response: Int = data as Int
                // Unfollow counts as done only on 204; any other value leaves the flag and button
                // unchanged.
                if (response == 204) {
                    currentPlaylist?.following = false
                    binding.addPracticeButton.text = getString(R.string.add_to_practice)
                    if (listener != null) {
                        listener!!.updatePlaylistsList()
                    } else {
                        viewModel?.refreshPublisher?.onNext("playlist")
                    }
                }
            }
            PLAYLIST_ENTRIES -> {
                val response: PublisherUpdate<List<PlanEntry>> =
                    data as PublisherUpdate<List<PlanEntry>>
                val data: List<PlanEntry> = response.data
                // Entries arrived, so the next entries request may go out.
                requestInProgress = false
                // An empty page keeps the earlier entries on screen, while a non-empty page
                // replaces classList instead of adding to it.
                if (data.isNotEmpty()) {
                    classList.clear()
                    classList.addAll(data)
                }
                // With PAGE_SIZE 20, a page of 7 entries ends paging. A page of 20 advances
                // mCurrentPage only when updateCount is above 1, so a full page with updateCount 1
                // leaves the next request on the same page.
                if (data.size < PAGE_SIZE) {
                    loadMore = false
                } else if (response.updateCount > 1) {
                    mCurrentPage++
                }
                // The adapter is handed the same list object every time.
                playlistAdapter?.updateClasses(classList)

            }
            LOAD_PLAY_LIST -> {
                // Overwrites the shared companion playlist, so later instances start from this
                // fetched copy.
                currentPlaylist = data as Playlist
                bindPlaylistData()
            }
        }
        return super.onSuccess(data, id)
    }

    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        when (id) {
            PLAYLIST_ENTRIES -> {
                // Clearing the flag lets a later loadEntries retry the same page, since
                // mCurrentPage was not advanced.
                requestInProgress = false
            }
            FOLLOW_PLAYLIST -> {
                var error: String? = null
                // The toast is shown only when a context is available to read the message from.
                if (context != null) {
                    if (context?.resources != null) {
                        error =
                            context?.resources?.getString(R.string.playlist_details_failed_to_follow)
                    }
                }
                if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
            UNFOLLOW_PLAYLIST -> {
                var error: String? = null
                if (context != null) {
                    if (context?.resources != null) {
                        error =
                            context?.resources?.getString(R.string.playlist_details_failed_to_unfollow)
                    }
                }
                if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        // onComplete can run after the view is gone, and touching binding then would throw, so the
        // spinner is only stopped while visible.
        if (isVisible) {
            binding.swipeLayout?.setRefreshing(false)
        }
    }

    override fun onDestroyView() {
        // Requests are stopped before the binding is cleared, so no callback reaches a null
        // binding.
        stopAllAsyncTask()
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        stopAllAsyncTask()
        _binding = null
        super.onDestroy()
    }

    override fun onClassSelected(classId: Int) {
        var entry: PlanEntry? = null
        // Matches on entryId in the loaded list; if nothing matches, PlanEntryFragment receives a
        // null entry along with the id, and the cast below fails if the host activity does not
        // implement FragmentHelper.
        val entities = classList.filter { classId == it.entryId }
        if (entities.isNotEmpty()) {
            entry = entities[0]
        }
        val fragment = PlanEntryFragment.newInstance(classId, false, entry)
        (activity as FragmentHelper).addFragment(fragment, true, "PlanEntryFragment")
    }
}
