/*
 * Coroutine version of the privacy update: calls aloApi on the IO dispatcher inside
 * RetrofitCreator.safeApiCall and returns the outcome as a ResultWrapper.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.networking.AloApi
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import kotlinx.coroutines.Dispatchers

class UserProfileRepository(
        private val aloApi:AloApi
) {

    suspend fun requestUpdateUserPrivacy(userId: Int,
                                         isPrivate: Boolean):ResultWrapper< UpdateUserProfileResponse> {
        return  RetrofitCreator.safeApiCall(Dispatchers.IO){
            aloApi.requestUpdateUserPrivacy(userId.toString(),isPrivate)
        }
    }


}
