/*
 * Groups class finder filter values as strings that all default to null; only intensities can be
 * reassigned after construction.
 */
package com.dorderix.cody.model.dataStructure.home.sih

data class ClassFinderFilters(
    val sort: String? = null,
    val styles: String? = null,
    val min: String? = null,
    val max: String? = null,
    var intensities: String? = null,
    val difficulties: String? = null
)
