/*
 * Keeps the current User as JSON in the shared-preference store and broadcasts changes through
 * userUpdate. That BehaviorSubject is seeded from the stored copy on first access. saveUser writes
 * to storage first and then emits the user. Profiles are kept per user under a prefixed key.
 */
package com.dorderix.cody.model.cachRepo

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.profileDS.Profile
import com.dorderix.cody.model.util.convert
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.model.util.toGsonString
import io.reactivex.Maybe
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent

class UserCache(private val sharedPrefHelper: SharedPrefInterface) : KoinComponent {

    val userUpdate: BehaviorSubject<User> by lazy { BehaviorSubject.create<User>().apply { getUserFromCache()?.let { onNext(it) }} }

    fun getUserFromCache(): User? {
        return sharedPrefHelper.retrieveCaching(USER_CACHE)?.let {
            try {
                // Any exception from convert becomes null, so a corrupt entry looks the same as no
                // entry.
                it.convert<User>()
            } catch (e: Exception) { null }
        }
    }

    /**
     * The same as getUserFromCache(), read as a property.
     */
    val userFromCache: User?
        @JvmName("userFromCacheProperty") get() = getUserFromCache()

    fun saveUser(user: User) {
        sharedPrefHelper.cacheData(USER_CACHE, user.toGsonString())
        userUpdate.onNext(user)
    }

    /**
     * Only checks that the key is present, so it can be true while getUserFromCache returns null.
     */
    fun isUserExist(): Boolean = sharedPrefHelper.isKeyExist(USER_CACHE)

    /**
     * The key is the prefix joined directly to userId; an exception from convert here reaches
     * onError through Maybe.create.
     */
    fun getProfileFromCache(userId: String): Maybe<Profile> =
        Maybe.create<Profile> { emitter ->
            sharedPrefHelper.retrieveCaching(PROFILE_STATE_CACHE + userId)
                ?.convert<Profile>()
                ?.also {
                    emitter.onSuccess(it)
                } ?: emitter.onComplete()
        }.load()

    companion object {
        private const val USER_CACHE = "UserCache"
        private const val PROFILE_STATE_CACHE = "ProfileStateCache"
    }

}
