package com.dorderix.cody.model.dataStructure.abstraction

/**
 * Base sorting object, extends SearchBase
 */
abstract class SortingBase : SearchBase() {
    /**
     * Subclasses must supply a name and both timestamps, held as strings.
     */
    abstract val name : String
    abstract val lastViewedAt : String
    abstract val createdAt : String
}
