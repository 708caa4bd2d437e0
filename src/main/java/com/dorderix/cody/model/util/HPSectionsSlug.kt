/*
 * Lists the home page section slugs in value, which can differ from the constant's name:
 * NEWEST_SERIES is "recent_series".
 */
package com.dorderix.cody.model.util

enum class HPSectionsSlug(val value: String) {
    SERIES_CATEGORIES("series_categories"),
    DAILY_MEDITATION("daily_meditation"),
    MINDFULNESS("mindfulness"),
    JUMP_BACK_IN("jump_back_in"),
    NEW_CLASSES("new_classes"),
    NEWEST_SERIES("recent_series"),
    POPULAR_CLASSES("popular_classes"),
    GEAR_UP("gear_up"),
    INSTRUCTORS("instructors"),
    PLAYLISTS("playlists")
}
