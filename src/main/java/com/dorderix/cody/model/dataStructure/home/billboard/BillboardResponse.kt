/*
 * Subclasses ArrayList so Gson decodes a JSON array of billboard items.
 */
package com.dorderix.cody.model.dataStructure.home.billboard

class BillboardResponse : ArrayList<BillboardItem>(){
    override fun removeAt(index: Int): BillboardItem {
        return super.removeAt(index)
    }
}
