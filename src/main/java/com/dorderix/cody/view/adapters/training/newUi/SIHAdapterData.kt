/*
 * Holds one home-screen section row: its view type, category, response and a forceUpdate flag that
 * the adapter clears on bind. Equality uses only the type and category, and mapSlugToUrl turns the
 * category slug into a section key.
 */
package com.dorderix.cody.view.adapters.training.newUi

import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponse
import com.dorderix.cody.model.util.HPSectionsKey
import com.dorderix.cody.model.util.HPSectionsSlug

class SIHAdapterData(
    val type: Int,
    var sihCategory: SIHCategory?,
    var listOfData: SIHResponse?,
    var forceUpdate: Boolean = true
) {

    /**
     * listOfData and forceUpdate are ignored, so a row that gets a new response still equals the
     * old one; null or any other class is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SIHAdapterData) {
            return this.type == other.type &&
                    this.sihCategory == other.sihCategory
        }
        return false
    }

    // Uses only the fields compared in equals
    override fun hashCode(): Int {
        // A null sihCategory hashes to 0, so type 3 with no category gives 3.
        return type.hashCode() + sihCategory.hashCode()
    }

    fun mapSlugToUrl(): String {
        // Stays empty when the category or slug is null, or the slug matches none of the nine
        // cases.
        var slugLink = ""

        sihCategory?.slug?.let { c ->
            when (c) {
                HPSectionsSlug.SERIES_CATEGORIES.value -> {
                    slugLink = HPSectionsKey.START_MOVING.value
                }
                HPSectionsSlug.DAILY_MEDITATION.value -> {
                    slugLink = HPSectionsKey.MINDFULNESS.value
                }
                HPSectionsSlug.JUMP_BACK_IN.value -> {
                    slugLink = HPSectionsKey.KEEP_TRAINING.value
                }
                HPSectionsSlug.NEW_CLASSES.value -> {
                    slugLink = HPSectionsKey.NEW_CLASSES.value
                }
                HPSectionsSlug.NEWEST_SERIES.value -> {
                    slugLink = HPSectionsKey.NEW_SERIES.value
                }
                HPSectionsSlug.POPULAR_CLASSES.value -> {
                    slugLink = HPSectionsKey.MOST_POPULAR.value
                }
                HPSectionsSlug.GEAR_UP.value -> {
                    slugLink = HPSectionsKey.GEAR_UP.value
                }
                HPSectionsSlug.INSTRUCTORS.value -> {
                    slugLink = HPSectionsKey.INSTRUCTORS.value
                }
                HPSectionsSlug.PLAYLISTS.value -> {
                    slugLink = HPSectionsKey.PLAYLISTS.value
                }
            }
        }

        return slugLink
    }
}
