/*
 * Wraps the UserProfileManger endpoints for profile screens: each method turns the Int user id
 * into a string, maps the reply to a User or a flag, and passes the Single through load(); setting
 * units also updates the cached user.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.util.load
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.HashMap

class UserProfileRepo(private val userProfileManger: UserProfileManger) : KoinComponent {
    val userCache: UserCache by inject()

    fun updateUserProfile(user: User): Single<User> {
        val params = getUserHashMap(user)
        val single = userProfileManger
            .updateUserProfile(user.userID.toString(), params)
            .map { (if (it.status == "success") it.user else null)!! }
        return single.load()
    }

    /**
     * Null fields are sent as empty strings, so all eight keys are always present in the request.
     */
    private fun getUserHashMap(user: User): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["user[first_name]"] = user.name ?: ""
        params["user[last_name]"] = user.lastName ?: ""
        params["user[email]"] = user.email ?: ""
        params["user[remote_profile_photo_url]"] = user.imageURL ?: ""
        params["user[location]"] = user.location ?: ""
        params["user[website]"] = user.website ?: ""
        params["user[bio]"] = user.bio ?: ""
        params["user[gender]"] = user.gender ?: ""
        return params
    }

    fun requestUserProfile(userId: Int): Single<User> {
        return userProfileManger.requestUserProfile(userId.toString()).load()
    }

    fun requestUpdateUserPrivacy(userId: Int, isPrivate: Boolean): Single<User> {
        val single = userProfileManger
            .requestUpdateUserPrivacy(userId.toString(), isPrivate)
            .map {
                // A reply without a user makes the Single fail with a NullPointerException.
                it.user!!
            }
        return single.load()
    }

    fun setUserUnit(metricType: Boolean): Single<Boolean> {
        // Runs whenever a Response arrives, whatever its HTTP status; with no cached user nothing
        // is saved, yet the requested flag is still emitted.
        val single = userProfileManger.setUserUnit(metricType).map {
            val user = userCache.getUserFromCache()
            user?.isMetrics = metricType
            user?.let { userCache.saveUser(it) }
            metricType
        }
        return single.load()
    }

}
