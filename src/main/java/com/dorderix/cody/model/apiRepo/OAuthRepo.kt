/*
 * Builds the parameter maps for OAuthManger calls and stores the tokens they return in
 * SharedPrefInterface. The app token from requestToken is saved with saveUserToken and read back
 * by getUserToken as access_token for login, signup and password reset. The user token from
 * requestLogin goes to cachedAccessToken instead. createUser chains the steps in order: fetch the
 * app token, register, then log in with the same credentials.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.login.FBUserLogin
import com.dorderix.cody.model.dataStructure.login.FBUserSignup
import com.dorderix.cody.model.dataStructure.login.UserLogin
import com.dorderix.cody.model.dataStructure.login.UserSignup
import com.dorderix.cody.model.managers.APIConfigurations
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.dorderix.cody.model.util.subscribeOnly
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import java.security.SecureRandom

/**
 * Both stores are resolved through Koin, so a Koin module must provide SharedPrefInterface and
 * UserCache before any method runs.
 */
class OAuthRepo(private val oAuthManger: OAuthManger) : KoinComponent {

    private val sharedPrefInterface: SharedPrefInterface by inject()
    private val userCache: UserCache by inject()

    fun requestToken(): Single<Boolean> {

        val params = HashMap<String, Any>()
        val clientId = APIConfigurations.clientId
        val clientSecret = APIConfigurations.clientSecret

        // Client-credentials grant: no user is involved, so the token stands for the app and is
        // later sent as access_token by the other requests.
        params["grant_type"] = "client_credentials"
        params["client_id"] = clientId
        params["client_secret"] = clientSecret
        params["scope"] = "public client"


        return oAuthManger.requestToken(params)
                .map {
                    // A reply without a token emits false, not an error, and leaves any earlier
                    // saved token in place.
                    val token = it.token
                    if (token != null) {
                        sharedPrefInterface.saveUserToken(token)
                        return@map true
                    }
                    return@map false
                }.load()


    }

    fun requestLogin(userLogin: UserLogin): Single<Boolean> {
        val params = HashMap<String, Any>()
        val clientId = APIConfigurations.clientId
        val clientSecret = APIConfigurations.clientSecret

        params["grant_type"] = "password"
        params["client_id"] = clientId
        params["client_secret"] = clientSecret
        params["username"] = userLogin.username
        params["scope"] = "public write"
        // This relies on requestToken having saved a token first, as createUser arranges.
        params["access_token"] = sharedPrefInterface.getUserToken()

        // Facebook logins send the provider uid, token and expiry instead of a password; the
        // username goes in both cases.
        if (userLogin is FBUserLogin) {
            params["provider"] = "facebook"
            params["uid"] = userLogin.fbUserId
            params["token"] = userLogin.fbToken
            params["token_expiration"] = userLogin.fbTokenExpirationDate.toString()

        } else {
            params["password"] = userLogin.password
        }

        return oAuthManger.requestLogin(params)
                .map {
                    val token = it.token
                    if (token != null) {
                        // Kept apart from the app token, so a later requestToken does not
                        // overwrite the user's token.
                        sharedPrefInterface.cachedAccessToken = token
                        return@map true
                    }
                    return@map false
                }.load()

    }

    fun requestUserInfo(): Single<User> {

        // Each user emitted is first written to UserCache, then passed on unchanged.
        return oAuthManger.requestUserInfo(HashMap())
                .map { userCache.saveUser(it); it }
                .subscribeOnly()


    }


    fun createUser(userInfo: UserSignup): Single<UserSignup> {

        // The Boolean from requestToken is dropped and the stored token is read instead, so a
        // false result still goes on with whatever token was saved before.
        return requestToken()
                .map { sharedPrefInterface.getUserToken() }
                .flatMap {

                    val params = HashMap<String, Any>()

                    params["user[first_name]"] = userInfo.firstName.trim()
                    params["user[last_name]"] = userInfo.lastName.trim()
                    params["user[email]"] = userInfo.email.trim()

                    if (!userInfo.imageURL.isNullOrEmpty()) {
                        params["user[photourl]"] = userInfo.imageURL
                    }

                    if (!userInfo.location.isNullOrEmpty()) {
                        params["user[location]"] = userInfo.location
                    }

                    // Gender 1 sends Male and 2 sends Female; any other value, such as 0, sends no
                    // gender field.
                    if (userInfo.gender == 1) {
                        params["user[gender]"] = "Male"
                    } else if (userInfo.gender == 2) {
                        params["user[gender]"] = "Female"
                    }

                    if (userInfo is FBUserSignup) {
                        // The random password is written back into userInfo, so the same value
                        // fills both password fields and is then used by the login step.
                        userInfo.password = generatePassword()

                        params["provider"] = "facebook"
                        params["uid"] = userInfo.fbUserId
                        params["token"] = userInfo.fbToken
                        params["token_expiration"] = userInfo.fbTokenExpirationDate.toString()
                    }

                    params["user[password]"] = userInfo.password
                    params["user[password_confirmation]"] = userInfo.password
                    params["access_token"] = it

                    return@flatMap oAuthManger.createUser(params).load()
                }


                .flatMap {

                    // Copies the Facebook fields so requestLogin takes its provider branch.
                    val userLogin: UserLogin = if (userInfo is FBUserSignup){
                        val ul = FBUserLogin()
                        ul.fbUserId = userInfo.fbUserId
                        ul.fbToken = userInfo.fbToken
                        ul.fbTokenExpirationDate = userInfo.fbTokenExpirationDate
                        ul
                    } else {
                        UserLogin()
                    }

                    userLogin.username = userInfo.username
                    userLogin.password = userInfo.password

                    // A failed signup status becomes an HttpException, which fails the chain and
                    // skips the login.
                    return@flatMap if (it.isSuccessful) {

                        return@flatMap requestLogin(userLogin)


                    } else {
                        return@flatMap Single.error(HttpException(it))
                    }

                }
                .map {
                    // Emits the caller's own userInfo, now holding any generated password; the
                    // login Boolean is ignored.
                    userInfo
                }.load()


    }

    fun resetPassword(email: String): Single<String> {

        val params = HashMap<String, Any>()
        params["access_token"] = sharedPrefInterface.getUserToken()
        params["email"] = email

        // The response body is discarded and a fixed string is emitted, so callers learn only that
        // the request succeeded.
        return oAuthManger.resetPassword(params).map { "   " }.load()

    }

    private fun generatePassword(): String {
        val alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val res = StringBuffer()
        for (i in 0..7) {
            // Each of the eight draws is 0 to 299, reduced modulo 62 to index the alphabet, e.g.
            // 130 % 62 = 6, which picks 'g'.
            val num = SecureRandom().nextInt(300)
            res.append(alphabet[num % alphabet.length])
        }
        return res.toString()
    }


}
