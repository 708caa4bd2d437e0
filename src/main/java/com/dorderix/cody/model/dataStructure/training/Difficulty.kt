package com.dorderix.cody.model.dataStructure.training

/**
 * The difficulty levels a plan can have; value is the level string the server sends in
 * difficulty_level.
 */
enum class Difficulty(val value: String) {
    BEGINNER("beginner"),
    MODERATE("moderate"),
    INTERMEDIATE("intermediate"),
    ADVANCED("advanced")
}
