package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.Playlist;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlaylistsResponse {

    // value of annotation defines response name when it is the same for all
    // alternate is when it is different, like featured playlists
    @SerializedName(alternate = {"featured_playlists", ""},
            value = "playlists")
    public ArrayList<Playlist> playlists;

}
