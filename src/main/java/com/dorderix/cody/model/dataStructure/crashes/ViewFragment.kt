package com.dorderix.cody.model.dataStructure.crashes

/**
 * Class representing a fragment found in the view hierarchy.
 * Can be inner fragment container
 */
class ViewFragment( val info : ViewInfo) : ViewActivityContainer() {

    /**
     * Left out of serialized form. Set once from the default toString while list is still null, so
     * its hex hash is 961 plus info.hashCode().
     */
    @Transient
    private  val TAG = toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewFragment) return false
        if (!super.equals(other)) return false

        if (TAG != other.TAG) return false
        if (info != other.info) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + info.hashCode()
        return result
    }


}
