/*
 * Data holder wrapping exactly one playlist in a public field.
 */
package com.dorderix.cody.model.responses;

import com.dorderix.cody.model.dataStructure.training.Playlist;

public class SinglePlaylistResponse {

    public Playlist playlist;
}
