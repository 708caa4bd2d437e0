/*
 * Series sort orders, each with a numeric value and a slug string.
 */
package com.dorderix.cody.model.util

enum class SeriesSortingCriteria(val value: Int, val slug: String) {
    RANK(0, "rank"),
    DATE(1, "date"),
    ALPHABETICAL(2, "az");

    companion object {
        /**
         * Looks up by declaration position, not by value; the two match here (0 to 2). An index
         * out of range throws ArrayIndexOutOfBoundsException.
         */
        fun getSlugForValue(index: Int) = values()[index].slug
    }
}
