/*
 * Gson fills these nullable fields from JSON, reading actionType from key action_type.
 */
package com.dorderix.cody.model.dataStructure.home.billboard

import com.google.gson.annotations.SerializedName

data class BillboardCtaAction(
    @SerializedName("action_type") val actionType : String?,
    val data : BillboardCtaActionData?
)
