/*
 * Holds the error messages returned for the user_id field of a follow-playlist request.
 */
package com.dorderix.cody.model.dataStructure.Errors;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowPlaylistErrors {
    @SerializedName("user_id")
    public ArrayList<String> userIdError;
}
