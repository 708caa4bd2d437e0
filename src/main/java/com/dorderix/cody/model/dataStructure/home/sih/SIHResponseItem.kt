package com.dorderix.cody.model.dataStructure.home.sih

import com.google.gson.annotations.SerializedName

/**
 * One tile of a home-screen row. Every parameter has a default, so Kotlin generates a no-arg
 * constructor that Gson can use. Multi-word keys are read in snake_case or camelCase.
 */
data class SIHResponseItem(
    var title: String? = null,
    var id: String? = null,
    var link: String? = null,
    @SerializedName("content_ref", alternate = ["contentRef"])
    var contentRef: ContentRef? = null,
    var slug: String? = null,
    var thumbnails: Thumbnails? = null,
    var url: String? = null,
    var instructors: List<Instructor>? = null,
    var duration: String? = null,
    @SerializedName("class_count", alternate = ["classCount"])
    var classCount: Int? = null,
    @SerializedName("followers_count", alternate = ["followersCount"])
    var followersCount: Int? = null,
    @SerializedName("locked", alternate = ["isLocked"])
    var locked: Boolean? = null,
    @SerializedName("primary_category", alternate = ["primaryCategory"])
    var primaryCategory: PrimaryCategory? = null,
    @SerializedName("primary_subcategory", alternate = ["primarySubcategory"])
    var primarySubcategory: PrimarySubcategory? = null,
    @SerializedName("difficulty_level", alternate = ["difficultyLevel"])
    var difficultyLevel: String? = null,
    var filters: ClassFinderFilters? = null
) {
    /** The lock flag as the view holders read it; the same value as `locked`. */
    val isLocked: Boolean?
        get() = locked
}
