/*
 * Lists the music modes, each with its string value.
 */
package com.dorderix.cody.model.dataStructure.feedfm

enum class MusicType(val value:String) {
    NO_MUSIC("no_music"),
    CHANGE_VOLUME("change_volume"),
    FIXED_VOLUME("fixed_volume")
}
