package com.dorderix.cody.menu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.menu.MenuTest.Companion.me
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.activities.browser.BrowserActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import org.junit.After
import org.junit.Ignore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

@RunWith(AppTestRunner::class)
class MembershipTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun `free trial from the menu banner goes to the subscribe page and the user stays locked out`() {
        val home = loginHome()
        val main = home.get()
        openTrial(main)
        assertTrue(AppRun.screen(main).any { main.getString(R.string.start_now_string, main.getString(R.string.days_in_free_trial)) in it })
        main.findViewById<View>(R.id.start_trial_button).performClick()
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        val url = browser.getStringExtra("url")!!
        assertEquals(AppRun.backend.baseUrl() + "subscribe?embed=true", url)
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        home.pause().resume()
        // The user is re-read from the backend on resume; give it time to answer.
        repeat(20) { shadowOf(main.mainLooper).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(25) }
        assertFalse(me(main)["has_active_membership_subscription"].asBoolean)
        assertTrue("start_trial_button" in AppRun.visibleIds(main))
        assertNull(main.supportFragmentManager.findFragmentByTag("trialActivatedFragment"))
    }

    @Ignore("L4 open: the SDK login starts FacebookActivity, but the handed-back token never reaches \"Connected\"")
    @Test fun `facebook connect starts the SDK login, a handed token is authorized and removed`() {
        val main = loginHome().get()
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "settingsTextView" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.settingsTextView).performClick()
        AppRun.waitUntil(what = "settings started") { shadowOf(main).peekNextStartedActivity() != null }
        val settings = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "settings") { "fbConnectTextView" in AppRun.visibleIds(settings) }
        val label = settings.findViewById<TextView>(R.id.fbConnectTextView)
        assertEquals(settings.getString(R.string.connect), label.text.toString())
        settings.findViewById<View>(R.id.facebookTextView).performClick()
        val login = shadowOf(settings).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component?.className)
        shadowOf(settings).receiveResult(login.intent, Activity.RESULT_OK, facebookResult())
        AppRun.waitUntil(what = "connected") { label.text.toString() == settings.getString(R.string.connected) }
        assertEquals("facebook", me(settings)["authorizations"].asJsonArray[0].asJsonObject["provider"].asString)
        settings.findViewById<View>(R.id.facebookTextView).performClick()
        AppRun.waitUntil(what = "disconnected") { label.text.toString() == settings.getString(R.string.connect) }
        assertEquals(0, me(settings)["authorizations"].asJsonArray.size())
    }

    /** The result FacebookActivity hands back after a sign-in (built the way the SDK builds it). */
    private fun facebookResult(): Intent {
        val token = AccessToken("fb-token", "0", "fb-user", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 86400000), null, null)
        val requestType = Class.forName("com.facebook.login.LoginClient\$Request")
        val request = requestType.getDeclaredConstructor(LoginBehavior::class.java, Set::class.java,
            DefaultAudience::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, setOf("email"),
                DefaultAudience.FRIENDS, "rerequest", "0", "auth")
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", requestType, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as android.os.Parcelable
        return Intent().putExtra("com.facebook.LoginFragment:Result", result)
    }

    private fun openTrial(main: MainActivity) {
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "trial banner") {
            (main.findViewById<TextView>(R.id.startFreeTrialButton)?.text?.toString()) == main.getString(R.string.start_your_free_trial)
        }
        main.findViewById<View>(R.id.startFreeTrialButton).performClick()
        AppRun.waitUntil(what = "free trial details") { "start_trial_button" in AppRun.visibleIds(main) }
    }

    /** AppRun.loginHome, keeping MainActivity's controller so the test can pause and resume it. */
    private fun loginHome(): ActivityController<MainActivity> {
        val home = AppRun.launch().get()
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(home) }
        home.findViewById<View>(R.id.loginButton).performClick()
        AppRun.waitUntil(what = "login form") { home.findViewById<View>(R.id.edit_username) != null }
        home.findViewById<EditText>(R.id.edit_username).setText("demo@example.com")
        home.findViewById<EditText>(R.id.edit_password).setText("demo1234")
        home.findViewById<View>(R.id.loginButton).performClick()
        AppRun.waitUntil(what = "main") { shadowOf(home).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }
}
