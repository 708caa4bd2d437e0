/*
 * Wraps SocialAuthManager calls in callback style. addAuthorization builds bracketed query
 * parameters from an FBUserLogin, sends them, and maps the reply into an Authorization.
 * removeAuthorization unlinks a provider by name. Both pass the Single through load() and
 * subscribe with a CustomDisposer that routes the result to the caller's onSuccess or onError
 * Consumer.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.Authorization
import com.dorderix.cody.model.dataStructure.login.FBUserLogin
import com.dorderix.cody.model.util.CustomDisposer
import com.dorderix.cody.model.util.load
import io.reactivex.functions.Consumer

class SocialAuthRepo(private val socialAuthManager: SocialAuthManager) {

    fun addAuthorization(fbUserLogin: FBUserLogin, provider: String,
                         onSuccess: Consumer<Authorization>,
                         onError: Consumer<Throwable>) {
        val props = HashMap<String, Any?>()
        props["authorization[provider]"] = provider
        props["authorization[uid]"] = fbUserLogin.fbUserId
        props["authorization[token]"] = fbUserLogin.fbToken
        // Expiration and secret are added only when non-null, so a login without them sends just
        // provider, uid and token.
        if(fbUserLogin.fbTokenExpirationDate  != null)
            props["authorization[token_expiration]"] = fbUserLogin.fbTokenExpirationDate.toString()
        if (fbUserLogin.fbTokenSecret != null)
            props["authorization[secret]"] = fbUserLogin.fbTokenSecret

        socialAuthManager
            .addAuthorization(props)
            .load().subscribe(CustomDisposer(Consumer { response ->
            val authorization = Authorization()
            // Missing parts of the reply fall back to id 0 and an empty name rather than failing.
            authorization.authId = response?.auth?.id?:0
            authorization.name = response?.auth?.provider?:""
            authorization.expirationDateStr = response?.auth?.token_expiration
            onSuccess.accept(authorization)
        }, Consumer { error ->
            onError.accept(error)
        }))
    }

    fun removeAuthorization(provider: String,
                            onSuccess: Consumer<Any>,
                            onError: Consumer<Throwable>) {
        socialAuthManager.removeAuthorization(provider)
            .load().subscribe(CustomDisposer(Consumer { _ ->
            onSuccess.accept(Any())
        }, Consumer { error ->
            onError.accept(error)
        }))
    }
}
