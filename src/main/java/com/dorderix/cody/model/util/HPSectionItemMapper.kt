package com.dorderix.cody.model.util

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.home.sih.Instructor
import com.dorderix.cody.model.dataStructure.home.sih.MindfulnessBlock
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.model.dataStructure.home.sih.Thumbnails
import com.dorderix.cody.model.dataStructure.training.Plan

class HPSectionItemMapper {

    /**
     * Copies title, id and link, then sets the thumbnail's large and default image (the tile shows
     * the default one) and the filters, which the constructor does not take.
     */
    fun mapMindfulnessToSIHResponseItem(block: MindfulnessBlock): SIHResponseItem =
            SIHResponseItem(title = block.title,
                    id = block.id,
                    url = block.link).apply {
                thumbnails = Thumbnails(largeUrl = block.imageUrl, listOf = block.imageUrl)
                filters = block.filters
            }

    /**
     * One Instructor per coach, in coach order. The id is taken from the coach's website field
     * (null when that is not a number). No coaches gives an empty list.
     */
    fun getSIHItemInstructors(plan: Plan) = arrayListOf<Instructor>().apply {
        plan.coaches.forEach { user: User ->
            add(Instructor(firstName = user.name,
                    lastName = user.lastName,
                    instructorId = user.website?.toIntOrNull()))
        }
    }

    companion object {
        /**
         * Created on first access. Kotlin's default lazy is synchronized, so there is only one
         * instance.
         */
        @get:JvmName("instance")
        val instance: HPSectionItemMapper by lazy {
            HPSectionItemMapper()
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
