package com.dorderix.cody.model.dataStructure.abstraction

/**
 * Base search object holding the search view state of a model object
 */
open class SearchBase {
    /**
     * Starts false; sorting models inherit it through SortingBase.
     */
    var searchViewModel = false
}
