/*
 * Lists the user's playlists and opens a playlist's detail screen when one is tapped. Playlists
 * come from the activity-scoped view model's userPlayList stream and from requestPlaylistFromBoth,
 * both fed to the observer with request id 22. onSuccess sorts each result by sortText and
 * replaces the adapter data, and sortData re-sorts the list the adapter already holds when a sort
 * event arrives. The adapter is built lazily once and reused across view recreations, while the
 * binding lives only between onCreateView and onDestroyView.
 */
package com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorderix.cody.databinding.FragmentMyPlayListsBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.newUi.MyPlayListAdapter
import com.dorderix.cody.view.fragments.home.myPractice.MyPracticeViewModel
import com.dorderix.cody.view.playlist.PlaylistFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class MyPlayListsFragment : BaseMyPlan() {
    /**
     * activityViewModels scopes this instance to the host activity, so other fragments of that
     * activity get the same one.
     */
    val viewModel: MyPracticeViewModel by activityViewModels()
    private var _binding: FragmentMyPlayListsBinding? = null
    private val binding get() = _binding!!
    /**
     * lazy runs its block once and caches the result, so if context is null at first access the
     * adapter stays null for this fragment's lifetime.
     */
    val adapter: MyPlayListAdapter? by lazy {
        context?.let { MyPlayListAdapter(it, bag) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMyPlayListsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First read of the lazy adapter, made when the fragment is attached and context is
        // normally present.
        binding.fragMyPlayListRecycle.adapter = adapter
        binding.fragMyPlayListRecycle.layoutManager = LinearLayoutManager(context)

        // 22 is the request id of the user's playlists
        viewModel.userPlayList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getObserverFollowable(22, context))

        // Same id 22 as the stream above, so these results take the same sort-and-update path in
        // onSuccess.
        viewModel.requestPlaylistFromBoth()
            .subscribe(getObserverFollowable(22, context))

        adapter?.clicks
            ?.throttleFirst(1500, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ clickEvent ->
                when (clickEvent.clickType) {
                    ClickTypes.CLICK_PLAYLIST_DETAIL -> {
                        // Both context casts below require the host to be a ParentActivity and a
                        // FragmentHelper; any other host makes them throw.
                        val playList = clickEvent.data as? Playlist
                        (context as ParentActivity).supportFragmentManager.findFragmentByTag("PlaylistFragment")
                            .let {
                                // Adds a PlaylistFragment only if none with that tag exists or the
                                // found one is hidden, so repeat taps don't stack copies over a
                                // visible one.
                                if ((it == null || it.isVisible.not()) && playList != null)
                                    (context as FragmentHelper).addFragment(
                                        (PlaylistFragment.newInstance(playList)).apply {
                                            // Replaces any arguments newInstance set with a bundle
                                            // holding only the playlist's uuid.
                                            arguments = Bundle().apply {
                                                putString("uuid", playList.uuId)
                                            }
                                        },
                                        true,
                                        "PlaylistFragment"
                                    )
                            }
                    }

                    else -> {}
                }

            }, {})?.add(bag)
    }

    override fun onResume() {
        super.onResume()
        // Reattaches the lazily cached adapter only when the recycler has none set.
        if (binding.fragMyPlayListRecycle.adapter == null)
            binding.fragMyPlayListRecycle.adapter = adapter
    }

    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        if (id == 22) {
            try {
                // Here any Exception is caught and logged, so a bad result leaves the current list
                // shown.
                abstractSort(sortText, (data as List<Playlist>).toMutableList())
                    .let {
                        adapter?.updateDataSet(it)
                    }
            } catch (e: Exception) {
                Timber.w(e)
            }
        }
        return super.onSuccess(data, id)
    }

    /**
     * Re-sorts the adapter's current list with the event's sort text; nothing happens if the
     * adapter or its list is null.
     */
    override fun sortData(data: ConnectingViewModel.SortEvent) {
        adapter?.listOfData?.let { listOfData ->
            abstractSort(
                // the sort event carries the sort text as a String
                data.data as String,
                listOfData
            )
                .let { adapter?.updateDataSet(it, true) }
        }
    }

    override fun onDestroyView() {
        // Clears the binding before super so the fragment holds no view references after its view
        // is destroyed.
        _binding = null
        super.onDestroyView()
    }
}
