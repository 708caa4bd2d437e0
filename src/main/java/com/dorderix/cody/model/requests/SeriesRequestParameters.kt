/*
 * Holds series paging, order and filter settings and flattens them into a request parameter map.
 */
package com.dorderix.cody.model.requests

data class SeriesRequestParameters(
    val order: String,
    val pageSize: Int,
    val currentPage: Int,
    val categories: String? = null,
    val instructors: String? = null
){
    var refresh = false

    fun toMap(): HashMap<String, Any> {
        // Null categories or instructors become empty strings, so all five keys are always
        // present.
        return mapOf(
            "order" to order,
            "pageSize" to pageSize,
            "currentPage" to currentPage,
            "categories" to (categories ?: ""),
            "instructors" to (instructors ?: "")
        ) as HashMap<String, Any>
    }
}
