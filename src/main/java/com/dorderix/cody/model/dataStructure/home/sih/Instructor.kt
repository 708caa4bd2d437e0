/*
 * Describes an instructor with name, slug, URL, bio and training plans; the name fields map from
 * first_name and last_name, while slug, instructorId, plans and bio are vars that can change after
 * construction.
 */
package com.dorderix.cody.model.dataStructure.home.sih

import com.dorderix.cody.model.dataStructure.training.Plan
import com.google.gson.annotations.SerializedName

data class Instructor(
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    var slug: String? = null,
    @SerializedName("url")
    val url: String? = null,
    var instructorId: Int? = null,
    var plans: ArrayList<Plan>? = null,
    var bio: String? = null,
)
