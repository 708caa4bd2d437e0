/*
 * Links or unlinks a Facebook login on the cached user and reports the outcome through one
 * OnFinishedAuthorizationListener. startAuthenticate opens the Facebook login and, on success,
 * hands the token to addAuthorization. addAuthorization first removes any existing facebook
 * authorization on the server, then adds the new one, replaces it in the user's list, saves the
 * user and sends a local broadcast. removeAuth removes the authorization on the server and from
 * the cached user. Both paths share the user object read at construction and the listener set by
 * the latest public call.
 */
package com.dorderix.cody.model.managers

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.model.apiRepo.SocialAuthRepo
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.Authorization
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.login.FBUserLogin
import com.dorderix.cody.model.util.Utility
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.lang.ref.WeakReference

class FacebookAuthManager(private val context: Activity) {

    private val userCache: Lazy<UserCache> = KoinJavaComponent.inject(UserCache::class.java)
    /**
     * Read once at construction, so later cache changes are not seen here; every path edits this
     * same object and saves it back. If it is null, adding reports failure, while removing still
     * reports success.
     */
    private val user: User? = userCache.value.getUserFromCache()
    private val socialAuthRepo: Lazy<SocialAuthRepo> = KoinJavaComponent.inject(SocialAuthRepo::class.java)
    /**
     * Overwritten by each public call, so a second call before the first finishes sends both
     * results to the newer listener.
     */
    private var listener: OnFinishedAuthorizationListener? = null

    fun startAuthenticate(onFinishedListener: OnFinishedAuthorizationListener) {
        listener = onFinishedListener
        val loginManager = LoginManager.getInstance()
        loginManager.logInWithReadPermissions(context, listOf(EMAIL_PERMISSION))
        // The login result reaches this callback through AloMovesApplication.callbackManager after
        // login has started, so registering it after the login call still catches the result.
        loginManager.registerCallback(AloMovesApplication.callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                val token = FBUserLogin()
                // A null result leaves all three fields null, and they are still sent to
                // addAuthorization.
                token.fbUserId = result?.accessToken?.userId
                token.fbToken = result?.accessToken?.token
                token.fbTokenExpirationDate = result?.accessToken?.expires
                addAuthorization(token, "facebook")
            }

            override fun onCancel() {
                listener?.onFailure()
            }

            override fun onError(error: FacebookException) {
                listener?.onFailure()
            }
        })
    }

    fun removeAuth(onFinishedListener: OnFinishedAuthorizationListener) {
        listener = onFinishedListener
        removeAuthorization()
    }

    private fun removeAuthorization() {
        // The dialog is held only weakly, so if it has been collected, get() returns null and the
        // show and dismiss steps are skipped.
        val progressDialogWeakReference = WeakReference(Utility.newDarkProgressDialog(context, "Connecting..."))
        progressDialogWeakReference.get()?.show()
        // On success the facebook entry (name matched ignoring case) is dropped from the cached
        // user, who is saved before the listener hears success; on error only failure is reported
        // and the dialog closed.
        socialAuthRepo.value.removeAuthorization ("facebook",
                { _ ->
                    val userAuthFoIRemoval = user?.authorizations?.firstOrNull { it.name.equals("facebook", true) }
                    if(userAuthFoIRemoval != null) {
                        user?.authorizations?.remove(userAuthFoIRemoval)
                    }
                    user?.let { userCache.value.saveUser(it) }

                    listener?.onSuccess()

                    if (progressDialogWeakReference.get()?.isShowing == true) {
                        progressDialogWeakReference.get()?.dismiss()
                    }

                    // Clear
                    progressDialogWeakReference.clear()

                },
                { _ ->
                    listener?.onFailure()

                    if (progressDialogWeakReference.get()?.isShowing == true) {
                        progressDialogWeakReference.get()?.dismiss()
                    }

                    // Clear
                    progressDialogWeakReference.clear()
                }
        )
    }

    companion object {
        const val EMAIL_PERMISSION = "email"
    }

    private fun addAuthorization(fbUserLogin: FBUserLogin, provider: String) {
        val progressDialogWeakReference = WeakReference(Utility.newDarkProgressDialog(context, context.resources.getString(R.string.facebook_loading_dialog_text)))
        progressDialogWeakReference.get()?.show()

        // Wrapped in a Runnable so the add can run at once or only after the old authorization has
        // been removed.
        val runnable = Runnable {
            socialAuthRepo.value.addAuthorization(fbUserLogin, provider, { userAuthorization ->
                userAuthorization?.let {
                    // With a null authorization or no cached user, nothing below runs, and the
                    // failure branch after this block reports it and closes the dialog.
                    if (user != null) {

                        // Replaces any entry with the same name rather than appending a duplicate.
                        user.authorizations = getUserAuthorizations(user, it)
                        userCache.value.saveUser(user)

                        listener?.onSuccess()

                        // Tells other parts of the app in this process that the user's
                        // authorizations changed.
                        val intent = Intent("com.dorderix.cody.UPDATE_AUTH")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                        val progressDialog = progressDialogWeakReference.get()
                        if (progressDialog?.isShowing == true) {
                            progressDialog.dismiss()
                            progressDialogWeakReference.clear()
                        }
                    }
                }
                if (userAuthorization == null || user == null) {
                    listener?.onFailure()
                    val progressDialog = progressDialogWeakReference.get()
                    if (progressDialog?.isShowing == true) {
                        progressDialog.dismiss()
                        progressDialogWeakReference.clear()
                    }
                }
            }, {
                Timber.e(it)
                listener?.onFailure()
                val progressDialog = progressDialogWeakReference.get()
                if (progressDialog?.isShowing == true) {
                    progressDialog.dismiss()
                    progressDialogWeakReference.clear()
                }
            })
        }

        // With an existing facebook entry, the server removal must succeed before the add runs; if
        // it fails, the add is skipped and failure is reported.
        val fbAuth = user?.authorizations?.firstOrNull { it.name.equals("facebook", true) }

        if (fbAuth != null) {
            socialAuthRepo.value.removeAuthorization("facebook",
                    { removed ->
                        user?.authorizations?.remove(removed)
                        runnable.run()
                    },
                    { _ ->
                        listener?.onFailure()
                        val progressDialog = progressDialogWeakReference.get()
                        if (progressDialog?.isShowing == true) {
                            progressDialog.dismiss()
                            progressDialogWeakReference.clear()
                        }
                    }
            )
        } else {
            runnable.run()
        }
    }

    /**
     * Edits the user's list in place and returns that same list, or a new one-item list when the
     * user has none. Example: [google, Facebook] with result facebook becomes [google, facebook].
     */
    private fun getUserAuthorizations(user: User, result: Authorization): ArrayList<Authorization> {
        user.authorizations?.let {

            for (auth in it) {
                if (auth.name.equals(result.name, ignoreCase = true)) {
                    user.authorizations?.remove(auth)
                    // Stops after the first match, because removing from the list while the for
                    // loop keeps iterating would throw ConcurrentModificationException.
                    break
                }
            }

            user.authorizations?.add(result)

            return it
        }

        return arrayListOf(result)
    }

}
