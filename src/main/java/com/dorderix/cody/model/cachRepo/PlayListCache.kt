/*
 * Reads cached playlists, single playlists, featured playlists and playlist plan entries from
 * shared preferences as RxJava Maybe sources, and writes the playlists list. Each reader parses
 * the stored Gson string when subscribed. It emits the parsed object, or completes empty when
 * nothing parses. It then maps the response to the single field callers need. The
 * SharedPrefInterface comes in through the constructor rather than from a lookup.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.apiRepo.PlanEntriesResponse
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.responses.SinglePlaylistResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import io.reactivex.Maybe

class PlayListCache(private val sharedPrefHelper: SharedPrefInterface) {

    fun requestPlaylistsFromCache(): Maybe<ArrayList<Playlist>> {
        return Maybe.create<PlaylistsResponse> {
            val data = sharedPrefHelper.retrieveCaching("Playlists")
            val entity = data?.convert<PlaylistsResponse>()
            if (entity != null)
                it.onSuccess(entity)
            else
                it.onComplete()
        }.map { it.playlists }.load()
    }

    fun requestSinglePlaylistFromCache(id: String): Maybe<Playlist> {
        return Maybe.create<SinglePlaylistResponse> {
            // The playlist id is appended to the key, so id "abc" reads "SinglePlaylistabc".
            val data = sharedPrefHelper.retrieveCaching("SinglePlaylist$id")
            val entity = data?.convert<SinglePlaylistResponse>()

            if (entity != null) {
                it.onSuccess(entity)
            } else {
                it.onComplete()
            }
        }.map { it.playlist }.load()
    }

    fun requestPlaylistPlanEntries(id: String, pageNum: Int): Maybe<List<PlanEntry>> {
        return Maybe.create<PlanEntriesResponse> {
            // Only the first page is cached; later pages yield an empty response
            if (pageNum == 1) {
                val data = sharedPrefHelper.retrieveCaching("PlaylistPlanEntries$id")
                val entity = data?.convert<PlanEntriesResponse>()
                if (entity != null) {
                    it.onSuccess(entity)
                } else {
                    it.onComplete()
                }
            } else {
                // Emitting a value here instead of completing means a request for page 2 or later
                // gets a result without any cache lookup.
                it.onSuccess(
                    PlanEntriesResponse()
                )
            }
        }.map { it.planEntries!! }.load()
    }

    fun listFeaturedPlayList(): Maybe<ArrayList<Playlist>> {
        return Maybe.create<PlaylistsResponse> {
            // Featured playlists have their own key, kept apart from the general "Playlists"
            // entry.
            val data = sharedPrefHelper.retrieveCaching("FeaturedPlaylistsCache")
            val response = data?.convert<PlaylistsResponse>()
            if (response != null)
                it.onSuccess(response)
            else
                it.onComplete()
        }.map { it.playlists }.load()
    }
    /**
     * Overwrites whatever was stored under "Playlists"; only the playlists list is serialized, not
     * the PlaylistsResponse wrapper.
     */
    fun cachePlaylists(
        playlistsResponse: PlaylistsResponse
    ) {
        sharedPrefHelper.cacheData("Playlists", playlistsResponse.playlists.toGsonString())
    }
}
