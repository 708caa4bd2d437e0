/*
 * Lists the home page section keys; the string each one stands for is held in value, with a
 * leading hash.
 */
package com.dorderix.cody.model.util

enum class HPSectionsKey(val value: String) {
    START_MOVING("#StartMoving"),
    MINDFULNESS("#Mindfulness"),
    KEEP_TRAINING("#KeepTraining"),
    NEW_CLASSES("#NewestClasses"),
    NEW_SERIES("#NewestSeries"),
    MOST_POPULAR("#MostPopular"),
    INSTRUCTORS("#Instructors"),
    GEAR_UP("#GearUp"),
    PLAYLISTS("#Playlists"),
}
