package com.dorderix.cody.model.dataStructure.home.sih

import com.google.gson.annotations.SerializedName

/**
 * The mindfulness section of the home screen: its title and its blocks.
 */
data class MindfulnessResponse(
    @SerializedName("section_title", alternate = ["sectionTitle"])
    var sectionTitle: String? = null,
    var blocks: List<MindfulnessBlock>? = null
)
