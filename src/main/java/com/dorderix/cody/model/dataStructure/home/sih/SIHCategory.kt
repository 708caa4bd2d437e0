package com.dorderix.cody.model.dataStructure.home.sih

/**
 * A home-screen row: its slug (the key used to load and cache its tiles) and its title.
 */
data class SIHCategory(
    val slug: String? = null,
    var title: String? = null
)
