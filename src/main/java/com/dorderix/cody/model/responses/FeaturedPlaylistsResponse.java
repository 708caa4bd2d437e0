/*
 * Gson model whose single list of playlists is read from the JSON key featured_playlists through
 * @SerializedName.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.Playlist;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeaturedPlaylistsResponse {

    @SerializedName("featured_playlists")
    public ArrayList<Playlist> featuredPlaylists;
}
