/*
 * Holds a list of NewAccessedItemBase entries, which is empty until it is set.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.abstraction.NewAccessedItemBase

class ListAccessedItems {
    var accessedItems: List<NewAccessedItemBase> = emptyList()
}
