/*
 * Declares a filter string and a title for implementers to supply.
 */
package com.dorderix.cody.model.dataStructure.abstraction

interface Filterable {
    val filter : String
    val title: String
}
