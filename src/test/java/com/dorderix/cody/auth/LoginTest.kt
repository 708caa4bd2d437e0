/*
 * Drives log-in through the app's own screens against the backend AppRun starts, checking which
 * activity opens and what the form or a toast shows. The Facebook tests skip FacebookActivity by
 * building its result by hand, and GraphStandIn, a Robolectric shadow of GraphRequest, answers the
 * app's Graph calls on the main looper. Accounts and links a test needs are set up and checked
 * through the backend's HTTP API.
 */
package com.dorderix.cody.auth

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.HomeActivity
import com.dorderix.cody.view.activities.MainActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookRequestError
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import java.util.Date
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowToast

/** Log in with email and password, reset password. */
@RunWith(AppTestRunner::class)
class LoginTest {
    /**
     * Runs after each test so the next test's Application can start Koin afresh.
     */
    @After fun tearDown() = AppRun.reset()

    /** Onboarding → "Log in": the form, on HomeActivity. */
    private fun loginForm(): HomeActivity {
        val home = AppRun.launch().get()
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(home) }
        home.findViewById<View>(R.id.loginButton).performClick()
        AppRun.waitUntil(what = "login form") { home.findViewById<View>(R.id.edit_username) != null }
        return home
    }

    /**
     * A user who has taken the survey lands on MainActivity; the home rows (rv_sih) show up only
     * after further looper work, hence the wait.
     */
    @Test fun surveyTakerLandsOnHome() {
        val main = AppRun.login("sam@example.com", "samsam12")
        assertTrue(main is MainActivity)
        AppRun.waitUntil(what = "home rows") { "rv_sih" in AppRun.visibleIds(main) }
    }

    @Test fun newcomerLandsOnSurvey() {
        val next = AppRun.login("kim@example.com", "kimkim12")
        assertTrue("opened ${next.javaClass.simpleName}", next is ContentActivity)
        AppRun.waitUntil(what = "survey start") { "take_survey_button" in AppRun.visibleIds(next) }
    }

    @Test fun wrongPasswordAndEmptyFieldStayOnForm() {
        val home = loginForm()
        home.findViewById<EditText>(R.id.edit_username).setText("demo@example.com")
        home.findViewById<EditText>(R.id.edit_password).setText("wrong-one")
        home.findViewById<View>(R.id.loginButton).performClick()
        val error = home.getString(R.string.login_error_msg)
        // The toast is awaited because it comes only after the app's request to the backend
        // returns.
        AppRun.waitUntil(what = "error toast") { ShadowToast.getTextOfLatestToast() == error }
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue("edit_password" in AppRun.visibleIds(home))

        // Clears the remembered toast so the next assert can only match one raised by the second
        // click.
        ShadowToast.reset()
        home.findViewById<EditText>(R.id.edit_password).setText("")
        home.findViewById<View>(R.id.loginButton).performClick()
        // Read straight after the click, with no looper run, so the empty password is rejected at
        // once, without waiting on the backend.
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        // With a condition already true this runs the main looper for one 100 ms step, so anything
        // the click posted runs before the final check.
        AppRun.waitUntil(3000) { true }
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test fun resetPasswordFromTheForm() {
        val home = loginForm()
        home.findViewById<EditText>(R.id.edit_username).setText("demo@example.com")
        // Forgot password opens the reset view with the e-mail already typed into the form.
        home.findViewById<View>(R.id.forgotPassword).performClick()
        val email = home.findViewById<EditText>(R.id.emailResetEditText)
        assertEquals("demo@example.com", email.text.toString())
        home.findViewById<View>(R.id.contactCustomerServiceTextView).performClick()
        // The started activity's url extra must be the backend's contact-us page, so the link
        // follows the backend address the test set.
        assertEquals(AppRun.backend.baseUrl() + "contact-us", shadowOf(home).nextStartedActivity.getStringExtra("url"))
        home.findViewById<View>(R.id.resetTextView).performClick()
        AppRun.waitUntil(what = "confirmation") {
            ShadowToast.getTextOfLatestToast() == "Password Reset, Please check your mail"
        }
    }
}

/**
 * Facebook: the served SDK starts its own log-in screen; its service can't be reached here, so
 * the test hands HomeActivity the result that screen would return (a Facebook token), and [GraphStandIn]
 * answers the Graph requests. The app's own callback then runs: Graph /me → oauth with provider facebook
 * → home for a linked account, or, for an unknown one, the Facebook sign-up and then the survey.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [GraphStandIn::class], instrumentedPackages = ["com.facebook"])
class FacebookLoginTest {
    @After fun tearDown() = AppRun.reset()

    /** Onboarding → "Log in" → "Log in with Facebook", answered with a token for [uid]; returns what the app opens next. */
    private fun facebookLogin(uid: String): Activity {
        val home = AppRun.launch().get()
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(home) }
        home.findViewById<View>(R.id.loginButton).performClick()
        AppRun.waitUntil(what = "login form") { home.findViewById<View>(R.id.facebookLoginLayout) != null }
        home.findViewById<View>(R.id.facebookLoginLayout).performClick()
        // FacebookActivity is started for a result; the next line takes the same start off the
        // plain queue, so the wait at the end sees only what the app opens after log-in.
        val started = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).nextStartedActivity
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
        // The request the SDK sent along is reused so the result answers that same pending log-in.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<Parcelable>("request")!!
        // Expires 86 400 000 ms (one day) from now, with the email permission granted.
        val token = AccessToken("fb-token-$uid", FacebookSdk.getApplicationId(), uid, listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 86400000), Date(), Date())
        // Built with the SDK's own createTokenResult, reached by reflection, so the result has the
        // shape the SDK reads back.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        // Delivers to HomeActivity what FacebookActivity would return, under the extra key the SDK
        // reads.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", result))
        AppRun.waitUntil(what = "the screen after log-in") { shadowOf(home).peekNextStartedActivity() != null }
        return AppRun.next(home).get()
    }

    @Test fun linkedAccountLogsInWithFacebook() {
        // A fresh uid per run, so the backend knows no link or account for it yet.
        val uid = "fb-" + System.nanoTime()
        val sam = AppRun.token("sam@example.com", "samsam12")
        // Links the uid to sam's account over the API as sam; the finally block removes the link
        // again.
        AppRun.http("POST", "api/v1/authorizations", sam, "authorization[provider]=facebook&authorization[uid]=$uid&authorization[token]=t")
        try {
            val main = facebookLogin(uid)
            assertTrue("opened ${main.javaClass.simpleName}", main is MainActivity)
            AppRun.waitUntil(what = "home rows") { "rv_sih" in AppRun.visibleIds(main) }
        } finally {
            AppRun.http("DELETE", "api/v1/authorizations/delete", sam)
        }
    }

    @Test fun unknownFacebookAccountSignsUp() {
        val uid = "fb-" + System.nanoTime()
        val next = facebookLogin(uid)
        assertTrue("opened ${next.javaClass.simpleName}", next is ContentActivity)
        AppRun.waitUntil(what = "survey start") { "take_survey_button" in AppRun.visibleIds(next) }
        // the new account carries Graph's e-mail and the Facebook link
        val token = Regex("\"access_token\":\"([^\"]+)").find(AppRun.http("POST", "oauth/token", null,
            "grant_type=password&provider=facebook&uid=$uid"))!!.groupValues[1]
        assertTrue(AppRun.http("GET", "api/v1/me.json", token).contains("\"$uid@example.com\""))
    }
}

/**
 * Facebook's Graph API can't be reached here; this stands in for it: a request for "me" answers with a
 * profile for the token's user (its e-mail made from the user id), any other path with Graph's error.
 */
@Implements(GraphRequest::class)
class GraphStandIn {
    @RealObject private lateinit var request: GraphRequest

    /**
     * Replaces the network call: builds the answer at once and posts the callback to the main
     * looper, so it runs during AppRun.waitUntil as a real response would arrive later.
     */
    @Implementation fun executeAsync(): GraphRequestAsyncTask? {
        // The user id comes from the request's token, else the current one the SDK holds after the
        // log-in result.
        val uid = (request.accessToken ?: AccessToken.getCurrentAccessToken())?.userId
        val answer = if (request.graphPath == "me") {
            val me = JSONObject().put("id", uid).put("email", "$uid@example.com")
                .put("first_name", "Fay").put("last_name", "Book").put("gender", "female")
            GraphResponse(request, null, me.toString(), me)
        } else GraphResponse(request, null, FacebookRequestError(100, "GraphMethodException", "not served here"))
        Handler(Looper.getMainLooper()).post { request.callback?.onCompleted(answer) }
        return null
    }
}
