package com.dorderix.cody.auth

import android.app.Activity
import android.content.Intent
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
import com.facebook.FacebookSdk
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A3 log in with email and password, A7 reset password. */
@RunWith(AppTestRunner::class)
class LoginTest {
    @After fun tearDown() = AppRun.reset()

    /** Onboarding → "Log in": the form, on HomeActivity. */
    private fun loginForm(): HomeActivity {
        val home = AppRun.launch().get()
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(home) }
        home.findViewById<View>(R.id.loginButton).performClick()
        AppRun.waitUntil(what = "login form") { home.findViewById<View>(R.id.edit_username) != null }
        return home
    }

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
        AppRun.waitUntil(what = "error toast") { ShadowToast.getTextOfLatestToast() == error }
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue("edit_password" in AppRun.visibleIds(home))

        ShadowToast.reset()
        home.findViewById<EditText>(R.id.edit_password).setText("")
        home.findViewById<View>(R.id.loginButton).performClick()
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        AppRun.waitUntil(3000) { true }
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test fun resetPasswordFromTheForm() {
        val home = loginForm()
        home.findViewById<EditText>(R.id.edit_username).setText("demo@example.com")
        home.findViewById<View>(R.id.forgotPassword).performClick()
        val email = home.findViewById<EditText>(R.id.emailResetEditText)
        assertEquals("demo@example.com", email.text.toString())
        home.findViewById<View>(R.id.resetTextView).performClick()
        AppRun.waitUntil(what = "confirmation") {
            ShadowToast.getTextOfLatestToast() == "Password Reset, Please check your mail"
        }
    }
}

/**
 * A4/A6 Facebook: the served SDK starts its own log-in screen; its service can't be reached here, so
 * the test hands HomeActivity the result that screen would return (a Facebook token), and the app's
 * own callback runs (HomeActivity.onActivityResult → callback manager → Graph /me → log-in attempt).
 * Graph can't be reached here either, so no profile comes back: the username (Graph's e-mail) stays null,
 * Retrofit refuses the oauth form with a null field, and the app shows its Facebook error; the oauth call
 * (provider facebook) and the sign-up fallback, which needs Graph's profile, are not reached.
 */
@RunWith(AppTestRunner::class)
class FacebookLoginTest {
    @After fun tearDown() = AppRun.reset()

    /** Taps "Log in with Facebook" and answers the SDK's screen with a token for [uid]. */
    private fun facebookAnswers(home: HomeActivity, uid: String) {
        home.findViewById<View>(R.id.facebookLoginLayout).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).nextStartedActivity
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<Parcelable>("request")!!
        val token = AccessToken("fb-token-$uid", FacebookSdk.getApplicationId(), uid, listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 86400000), Date(), Date())
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    @Test fun facebookResultRunsTheAppCallback() {
        val home = AppRun.launch().get()
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(home) }
        home.findViewById<View>(R.id.loginButton).performClick()
        AppRun.waitUntil(what = "login form") { home.findViewById<View>(R.id.facebookLoginLayout) != null }

        // Graph (/me: the e-mail that becomes the username) can't be reached here, so the app's
        // log-in attempt fails: its Facebook error, still on the form.
        facebookAnswers(home, "fb-1001")
        val error = home.getString(R.string.fb_login_error)
        AppRun.waitUntil(what = "facebook error") { ShadowToast.getTextOfLatestToast() == error }
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
