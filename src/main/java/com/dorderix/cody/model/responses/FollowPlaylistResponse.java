/*
 * Data holder with a status string, a plain error string and a structured errors object.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.Errors.FollowPlaylistErrors;

public class FollowPlaylistResponse {

    public String error;
    public String status;
    public FollowPlaylistErrors errors;
}
