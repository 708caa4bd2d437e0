package com.dorderix.cody.model.dataStructure.home.sih

/**
 * The tiles of one category as the server wraps them. categoryId is set by the app to the
 * category the tiles were loaded for, and cached marks a copy read back from the local cache
 * (it is not stored in the cached JSON).
 */
data class SIHResponseWrapper(
    var content: SIHResponse? = null
) {
    var categoryId: SIHCategory? = null
    @Transient
    var cached: Boolean = false
}
