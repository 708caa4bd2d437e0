/*
 * Wraps one private SharedPreferences file named MyPrefsFile, reached through a Context that Koin
 * injects, behind SharedPrefInterface. It keeps the access, client and device tokens, survey
 * progress stored as JSON via toGsonString and read back with convert, a survey view flag, and
 * free-form string caches keyed by name. Writes go through apply, so they take effect in memory at
 * once and reach disk in the background. clearForLogOut blanks many caches to empty strings and
 * removes the tokens, while clearAll erases the whole file.
 */
package com.dorderix.cody.model.util.sharedPref

import android.content.Context
import android.content.SharedPreferences

import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.SurveyProgressResponse
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.toGsonString

import kotlin.jvm.JvmStatic

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class SharedPrefHelper: KoinComponent, SharedPrefInterface {

    /**
     * Koin resolves this lazily, so creating the object needs no running Koin, but every
     * preference access does.
     */
    val context: Context by inject()

    companion object {
        @JvmStatic
        val instance: SharedPrefHelper =  SharedPrefHelper()
        // In this class these key names are used only by clearForLogOut.
        private const val SIH_DAILY_RESPONSE: String = "SIH_DAILY_RESPONSE"
        private const val CREATED_CATEGORIES_CACHE: String = "CREATED_CATEGORIES_CACHE"
        private const val CURATED_CATEGORIES_CACHE: String = "CURATED_CATEGORIES_CACHE"
        private const val HOME_NEW_CLASSES: String = "HOME_NEW_CLASSES"
        private const val HOME_POPULAR_CLASSES: String = "HOME_POPULAR_CLASSES"
    }


    override var cachedAccessToken: String
        get() {
        // A missing key and a stored empty string both read as "", so callers cannot tell an unset
        // token from a cleared one.
        return sharedPreferences.getString(Constants.USER_TOKEN,"")?.takeIf { it.isNotEmpty() } ?: ""
    }
        set(token) {
        sharedPreferences.edit().putString(Constants.USER_TOKEN,token).apply()
    }

    /**
     * Opened once on first use and reused by most members; retrieveCaching and clearForLogOut open
     * the same file by name instead.
     */
    val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
    }

    override fun getDeviceToken(): String? {
        // Null until setDeviceToken runs, and null again after clearAll or clearForLogOut removes
        // the key.
        return sharedPreferences.getString("DEVICE_TOKEN_KEY",null)
    }

    override fun setDeviceToken(fcmToken: String) {
        sharedPreferences.edit().putString("DEVICE_TOKEN_KEY",fcmToken).apply()
    }

    override fun clearAll() {
       // Removes every key, tokens and survey state included, unlike clearForLogOut, which keeps
       // the blanked cache keys present.
       sharedPreferences.edit().clear().apply()
    }

    override fun saveUserToken(userToken: String) {
        val editor = sharedPreferences.edit()
        // Stored under CLIENT_TOKEN, a key separate from the USER_TOKEN key behind
        // cachedAccessToken; getUserToken reads it back.
        editor.putString(Constants.CLIENT_TOKEN, userToken)
        editor.apply()
    }

    override val isTakenSurvey: Boolean get() {
        // Missing progress reads as "". A stored response whose needToTakeSurvey() is true gives
        // false; one returning false, or no parsed response at all, gives true.
        val json = sharedPreferences.getString(Constants.SURVEY_PROGRESS_KEY, "")
        val cachedSurvey = json?.convert<SurveyProgressResponse>()
        return !(cachedSurvey?.needToTakeSurvey() ?: false)
    }

    override fun setSurveyProgress(surveyProgressResponse: SurveyProgressResponse){
        // Serialised with toGsonString, which leaves out @Expose fields, and read back by
        // isTakenSurvey.
        sharedPreferences.edit().putString(Constants.SURVEY_PROGRESS_KEY,surveyProgressResponse.toGsonString()).apply()
    }

    override fun getUserToken(): String {
        return sharedPreferences.getString(Constants.CLIENT_TOKEN, "") ?: ""
    }

    override fun isKeyExist(keyName: String) : Boolean {
        // Also true for keys that clearForLogOut set to "", because it writes empty strings
        // instead of removing those keys.
        return sharedPreferences.contains(keyName)
    }

    override fun cacheData(keyName: String, response: String?) {
        try {
            // Null and empty responses are ignored, so any earlier value for the key stays in
            // place; any exception is caught and dropped.
            if(response != null) {
                if(response.length > 0) {
                    val editor = sharedPreferences.edit()
                    editor.putString(keyName, response)
                    editor.apply()
                }
            }
        }catch (ex: Exception) {

        }

    }

    override fun retrieveCaching(keyName: String) : String ?{
        try {
            val sharedPref = context.getSharedPreferences(
                "MyPrefsFile",
                Context.MODE_PRIVATE
            )
            // Never yields null: a missing key, an empty value and a read failure all give "", so
            // an empty result cannot tell these cases apart.
            val cachedResponse = sharedPref.getString(keyName, "")
            return (if (cachedResponse?.isEmpty() == false) cachedResponse else "")
        }catch (ex: Exception) {
            Timber.d(ex.toString())
            return ""
        }

    }

    override fun clearForLogOut() {
        val sharedPref = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE) // 0 - for private mode
      // All edits share one editor and are committed together by the final apply.
      sharedPref?.edit()?.apply {
         this.run {
             putString("HomeFeedCache","")
             // Blanking the survey progress makes isTakenSurvey read true until setSurveyProgress
             // runs again.
             putString(Constants.SURVEY_PROGRESS_KEY,"")
             putString(SIH_DAILY_RESPONSE,"")
             putString("ProfileFeedCache","")
             // Per-user and per-plan caches carry the id after the name ("ProfileStateCache42").
             sharedPref.all.keys.filter { it.startsWith("ProfileStateCache") || it.startsWith("PlanEntries") }
                 .forEach { putString(it,"") }

             // These keys stay present with an empty value, so retrieveCaching returns "" for them
             // and isKeyExist still returns true.
             putString("UserCache","")
             putString("UserPlans","")
             putString("AllFavoritesCache","")
             putString("FeaturedPlans","")

             putString("PlansCategories","")
             putString("PlanEntries","")
             putString("NotificationCache","")
             // Fixed cache names, blanked the same way.
             listOf("AllCoachesCache", "ClassFinderCache", "AllCategoriesCache", "ExploreCategoryCache",
                 "DifficultiesIntensitiesCache", "NewReleasesCache", "AccessedItemsCache", "TrendingClassesCache",
                 "ShortClassesCache", "FeaturedPlaylistsCache", "HOME_COACHES_CACHE", "HOME_PLAYLISTS_CACHE",
                 "HOME_MINDFULNESS_CACHE", "HOME_GEAR_UP_DATA_CACHE", "HOME_SERIES_CATEGORIES_CACHE",
                 "HOME_BILLBOARD_CACHE").forEach { putString(it,"") }
             putString(CREATED_CATEGORIES_CACHE,"")
             putString(CURATED_CATEGORIES_CACHE,"")
             putString(HOME_NEW_CLASSES,"")
             putString(HOME_POPULAR_CLASSES,"")
             // False matches the default in takeSurveyViewState, so the view state reads the
             // same as on a fresh install.
             putBoolean("TAKE_SURVEY_VIEW_STATE",false)
            // From here on keys are removed outright, so contains returns false for them and their
            // getters fall back to their defaults.
            remove("PurchasedCache")
            remove("connectionSettting")
            remove("currently_playing_video")
             // After this, cachedAccessToken reads "" and getDeviceToken returns null.
             remove(Constants.USER_TOKEN)
             remove("DEVICE_TOKEN_KEY")
             apply()
         }
        }
    }

    override var takeSurveyViewState: Boolean
        get() {
        // Defaults to false when never written or after clearAll; clearForLogOut writes false
        // explicitly.
        return sharedPreferences.getBoolean("TAKE_SURVEY_VIEW_STATE",false)
    }
        set(dismiss) {
        sharedPreferences.edit().putBoolean("TAKE_SURVEY_VIEW_STATE",dismiss).apply()
    }

}
