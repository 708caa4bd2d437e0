/*
 * Holds optional paging, ordering and range values plus list filters for a class query, and
 * flattens only the set scalar values into a parameter map.
 */
package com.dorderix.cody.model.requests

data class ClassRequestParameters(
    var perPage: String? = null,
    var order: String? = null,
    var min: String? = null,
    var max: String? = null,
    var page: String? = null,
    var categories: List<String> = listOf(),
    var instructors: List<String> = listOf(),
    var difficulties: List<String> = listOf(),
    var intensities: List<String> = listOf()
){
    /**
     * Declared in the body, so the data class's equals, hashCode and copy ignore it.
     */
    var refresh = false

    /**
     * Each null field is left out, and perPage goes under per_page; for example, page = "2" alone
     * yields {page=2}.
     */
    fun toMap(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        this.order?.let {
            params["order"] = it
        }
        this.min?.let {
            params["min"] = it
        }
        this.max?.let {
            params["max"] = it
        }
        this.page?.let {
            params["page"] = it
        }
        this.perPage?.let {
            params["per_page"] = it
        }
        return params
    }
}
