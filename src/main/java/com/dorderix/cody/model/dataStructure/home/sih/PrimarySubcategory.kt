package com.dorderix.cody.model.dataStructure.home.sih

/**
 * The subcategory of a home tile, shown by its name.
 */
data class PrimarySubcategory(
    var name: String? = null
)
