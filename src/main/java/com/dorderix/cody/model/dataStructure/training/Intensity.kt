package com.dorderix.cody.model.dataStructure.training

/**
 * Intensity of execution of the exercise
 */
enum class Intensity (val value: Int) {

    /**
     * Each value is the ordinal plus one, running 1 to 4.
     */
    LEVEL_1(1),

    LEVEL_2(2),

    LEVEL_3(3),

    LEVEL_4(4)
}
