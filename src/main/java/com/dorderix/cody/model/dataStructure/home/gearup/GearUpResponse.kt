/*
 * Top-level Gson target that carries the list of gear tiles.
 */
package com.dorderix.cody.model.dataStructure.home.gearup

import com.google.gson.annotations.SerializedName

class GearUpResponse {
    @SerializedName("gear_tiles")
    var gearTiles: ArrayList<GearUpItem>? = null
        /**
         * The setter is private, so outside code can only read the list and must handle null.
         */
        private set
}
