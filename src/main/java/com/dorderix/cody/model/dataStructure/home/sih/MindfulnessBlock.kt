/*
 * Holds a mindfulness tile's text, link and image fields plus optional class finder filters, all
 * defaulting to null.
 */
package com.dorderix.cody.model.dataStructure.home.sih

data class MindfulnessBlock(
    val title: String? = null,
    val link: String? = null,
    val id: String? = null,
    val imageUrl: String? = null,
    val altText: String? = null,
    val filters: ClassFinderFilters? = null
)
