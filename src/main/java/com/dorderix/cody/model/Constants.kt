package com.dorderix.cody.model

import android.graphics.Typeface
import com.dorderix.cody.model.apiRepo.URLRepository
import com.dorderix.cody.model.dataStructure.ActivityItem

/**
 * App-wide constants, the typefaces loaded at start (HomeActivity / MainActivity) and the
 * catalogue of workout activities that can be logged.
 */
object Constants {

    /** Same value as URLRepository.API_BASE_URL (system property "cody.api.base.url"). */
    @JvmStatic
    val API_BASE_URL: String
        get() = URLRepository.API_BASE_URL

    const val USER_TOKEN = "USER_TOKEN"
    const val CLIENT_TOKEN = "CLIENT_TOKEN"
    const val SURVEY_PROGRESS_KEY = "SURVEY_PROGRESS_KEY"

    /** Delay (ms) before a tapped row opens its screen, so the ripple can play. */
    const val RIPPLE_DELAYED: Long = 200L

    @JvmField var OPEN_DOWNLOADS: Boolean = false
    @JvmField var OPEN_NOTIFICATIONS: Boolean = false
    @JvmField var OPEN_FEED: Boolean = false

    @JvmField var sArquitecta: Typeface? = null
    @JvmField var sArquitectaBlack: Typeface? = null
    @JvmField var sArquitectaBold: Typeface? = null
    @JvmField var sArquitectaHeavy: Typeface? = null
    @JvmField var sArquitectaBook: Typeface? = null
    @JvmField var sArquitectaMedium: Typeface? = null
    @JvmField var sArquitectaThin: Typeface? = null
    @JvmField var sProximaNova: Typeface? = null
    @JvmField var sAwesomeSolid: Typeface? = null
    @JvmField var robotoLightFont: Typeface? = null
    @JvmField var robotoBoldFont: Typeface? = null
    @JvmField var robotoRegularFont: Typeface? = null
    @JvmField var sfRegularFont: Typeface? = null
    @JvmField var sfMediumFont: Typeface? = null

    /**
     * The activities a workout can be logged for, keyed by the backend's activity ids. The icon of
     * each is the drawable "<title>_icon" (lower case).
     */
    @JvmStatic
    val workoutActivities: ArrayList<ActivityItem>
        get() = arrayListOf(
            ActivityItem(1, "Gym", false, true, "Worked out at the gym", "Gym"),
            ActivityItem(2, "Run", true, true, "Ran", "Run"),
            ActivityItem(3, "Walk", true, true, "Walked", "Walk"),
            ActivityItem(4, "Ride", true, true, "Rode", "Ride"),
            ActivityItem(5, "Swim", true, true, "Swam", "Swim"),
            ActivityItem(6, "Hike", true, true, "Hiked", "Hike"),
            ActivityItem(7, "Yoga", false, true, "Did yoga", "Yoga"),
            ActivityItem(9, "Crossfit", false, true, "Did crossfit", "Crossfit"),
            ActivityItem(10, "Barre", false, true, "Did barre", "Barre")
        )
}
