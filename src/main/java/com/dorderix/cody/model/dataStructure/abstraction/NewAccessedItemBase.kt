/*
 * Declares read-only title, detail text and image URL for an item.
 */
package com.dorderix.cody.model.dataStructure.abstraction

interface NewAccessedItemBase {
    val title: String
    val detail: String
    val imageUrl: String
}
