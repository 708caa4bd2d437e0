/*
 * Fetches one page of playlists from the injected repository on the view model's coroutine scope
 * and publishes it through the read-only playlists LiveData.
 */
package com.dorderix.cody.view.fragments.training

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorderix.cody.model.apiRepo.PlaylistRepo
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.viewmodel.BaseViewModel

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExplorePlaylistsViewModel : BaseViewModel(), KoinComponent {

    private val playlistRepo: PlaylistRepo by inject()

    private val _playlists = MutableLiveData<PlaylistsResponse>()

    val playlists: LiveData<PlaylistsResponse>
        get() = _playlists

    fun getFeaturedPlaylists(searchOrder: String, pageSize: Int, currentPage: Int) {
        viewModelScope.launch {
            val wrapper = playlistRepo.listPlayListPaging(searchOrder, pageSize, currentPage)
            // A null result leaves the last published page in place, so observers get no new value
            // for that call.
            wrapper.result?.let {
                _playlists.value = it
            }
        }
    }
}
