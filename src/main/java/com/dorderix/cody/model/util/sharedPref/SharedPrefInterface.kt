/*
 * Contract for the key-value store that holds tokens, survey state and named string caches,
 * implemented by SharedPrefHelper.
 */
package com.dorderix.cody.model.util.sharedPref

import com.dorderix.cody.model.dataStructure.SurveyProgressResponse

interface SharedPrefInterface {
    public var cachedAccessToken : String
    public fun getDeviceToken() : String?
    public fun setDeviceToken(fcmToken: String)
    public fun clearAll()
    public fun saveUserToken(userToken: String)
    public val isTakenSurvey: Boolean
    public fun setSurveyProgress(surveyProgressResponse: SurveyProgressResponse)
    public fun getUserToken(): String
    public fun isKeyExist(keyName: String) : Boolean
    public fun cacheData(keyName: String, response: String?)
    /**
     * Nullable in the contract, though SharedPrefHelper returns "" instead of null.
     */
    public fun retrieveCaching(keyName: String) : String?
    public fun clearForLogOut()
    public var takeSurveyViewState: Boolean

}
