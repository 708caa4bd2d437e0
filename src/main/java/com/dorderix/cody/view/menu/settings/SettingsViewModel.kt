/*
 * Holds settings-screen state: a user read from the cache at construction and on each refreshUser,
 * plus two LiveData values filled by background API calls. getRetakeSurveyVisibility and
 * updateUserLogPrivacyPreference each launch in viewModelScope, pass the repository call to
 * safeApiCall with Dispatchers.IO, and post only successful results, leaving the LiveData
 * unchanged otherwise. saveUser writes to the cache without touching the in-memory user, so
 * refreshUser is needed before getUser reflects it.
 */
package com.dorderix.cody.view.menu.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorderix.cody.model.apiRepo.SurveyRepo
import com.dorderix.cody.model.apiRepo.UserProfileRepository
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val surveyRepo: SurveyRepo,
    private val usersRepo: UserProfileRepository,
    private val userCache: UserCache
) : BaseViewModel() {

    /**
     * Null until the cache returns a user; getUser returns whatever the last refresh read.
     */
    private var user: User? = null

    fun getUser(): User? = user

    /**
     * Starts false so the retake option stays hidden unless a successful response says otherwise.
     */
    private val _isRetakeSurveyVisible = MutableLiveData(false)
    fun isRetakeSurveyVisible(): LiveData<Boolean> = _isRetakeSurveyVisible

    /**
     * No initial value, so observers receive nothing until a privacy update succeeds.
     */
    private val _userPrivacy = MutableLiveData<User>()
    fun getUserPrivacy(): LiveData<User> = _userPrivacy

    init {
        refreshUser()
    }

    fun refreshUser() {
        user = userCache.getUserFromCache()
    }

    fun saveUser(user: User) {
        userCache.saveUser(user)
    }

    fun getRetakeSurveyVisibility() {
        viewModelScope.launch {
            RetrofitCreator.safeApiCall(Dispatchers.IO) {
                val result = surveyRepo.getProgressInSurvey()
                when (result) {
                    is ResultWrapper.Success -> {
                        // postValue rather than setValue, since this block is handed to
                        // safeApiCall with Dispatchers.IO.
                        _isRetakeSurveyVisible.postValue(result.value.canRetakeSurvey())
                    }
                    else -> {}
                }
            }
        }
    }

    fun updateUserLogPrivacyPreference(userId: Int, isPrivate: Boolean) {
        viewModelScope.launch {
            RetrofitCreator.safeApiCall(Dispatchers.IO) {
                val result = usersRepo.requestUpdateUserPrivacy(userId, isPrivate)
                // Only success emits; the posted value is the user object carried in the response,
                // not a locally edited copy.
                when (result) {
                    is ResultWrapper.Success -> _userPrivacy.postValue(result.value.user)
                    else -> {}
                }
            }
        }
    }
}
