package com.dorderix.cody.model.dataStructure.home.sih

/**
 * The main category of a home tile, shown by its name.
 */
data class PrimaryCategory(
    var name: String? = null
)
