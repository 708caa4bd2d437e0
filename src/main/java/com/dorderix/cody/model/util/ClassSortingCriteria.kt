/*
 * Lists four sort orders, each pairing a numeric value with a display title and a slug; the
 * companion maps a numeric index back to a slug.
 */
package com.dorderix.cody.model.util

enum class ClassSortingCriteria(
    val value: Int,
    val title: String, val slug: String
) {
    RELEVANCE(0, "Most Relevant", "relevance"),
    RANK(1, "Most Popular", "rank"),
    DATE(2, "Newest", "date"),
    ALPHABETICAL(3, "A - Z", "az")
    ;

    companion object {
        /**
         * Index 2 and any unknown index, such as 7 or -1, fall back to the date slug.
         */
        fun getSlugForValue(index: Int): String {
            return when (index) {
                0 -> RELEVANCE.slug
                1 -> RANK.slug
                3 -> ALPHABETICAL.slug
                else -> DATE.slug
            }
        }
    }
}
