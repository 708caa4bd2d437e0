package com.dorderix.cody.model.dataStructure.crashes

/**
 * Class representing an activity found in the view hierarchy.
 */
open class ViewActivityContainer {
    var list : ArrayList<ViewFragment>? = null // Represent all the fragments inside this activity

    /**
     * Equal when both fragment lists hold equal elements in order; two null lists also match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewActivityContainer) return false

        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 1
        // A null list hashes as 0, giving 31.
        result = 31 * result + (list?.hashCode() ?: 0)
        return result
    }


}
