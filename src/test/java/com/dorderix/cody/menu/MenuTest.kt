/*
 * Tests the side menu and the Settings screen for the demo user: menu entries and help,
 * backend-served pages, the workout-log privacy switch, the distance unit and Facebook connect.
 * openMenu and openSettings bring the UI to a known state. Each test then checks both what the
 * screen shows and the backend's copy of the user, read by me with the token the app saved. post
 * writes to the backend directly for setup and cleanup, and AppRun.reset runs after each test.
 */
package com.dorderix.cody.menu

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.workout.LogWorkoutTest
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.fragments.me.ProfileFragment
import com.dorderix.cody.view.fragments.notification.NotificationFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.dorderix.cody.view.menu.downloads.DownloadsFragment
import com.dorderix.cody.view.web.WebViewActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

@RunWith(AppTestRunner::class)
class MenuTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun `side menu entries open their screens and get help opens the web view`() {
        val main = AppRun.loginHome()
        openMenu(main)
        // Pairs each menu row with the fragment class ContentActivity is expected to show for it.
        val entries = listOf(R.id.myProfileTextView to ProfileFragment::class.java,
            R.id.notificationTextView to NotificationFragment::class.java,
            R.id.communityTextView to FeedFragment::class.java,
            R.id.downloadsTextView to DownloadsFragment::class.java)
        for ((id, type) in entries) {
            val view = main.findViewById<View>(id)
            (if (id == R.id.notificationTextView) view.parent as View else view).performClick()
            // No ContentActivity is built from the intent here, so this static field must already
            // hold the chosen fragment as soon as the row is tapped.
            assertEquals(type, ContentActivity.sCurrentFragment?.javaClass)
            // Popping the started intent also keeps the next row's check from seeing this one.
            assertEquals(ContentActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        }
        main.findViewById<View>(R.id.getHelpTextView).performClick()
        // The WebView does not load over the network here; its shadow reports the last URL it was
        // asked to load.
        val web = AppRun.follow(main, WebViewActivity::class.java)
        assertEquals("https://help.example/category/170-android", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        AppRun.waitUntil(what = "menu closed") { "myProfileTextView" !in AppRun.visibleIds(main) }
    }

    @Test fun `settings opens contact us, privacy and terms from the backend and shows version and trial text`() {
        val (main, settings) = openSettings()
        // The screen lines are joined so a failing assertion prints everything that was shown.
        val shown = AppRun.screen(settings).joinToString("\n")
        // The version is matched as a literal string, and the trial text as the
        // start_trial_settings string formatted with the trial length.
        assertTrue(shown, "5.4.1" in shown && settings.getString(R.string.start_trial_settings,
            settings.getString(R.string.days_in_free_trial)) in shown)
        // Each button must open WebViewActivity on the backend page of that name, and each of
        // those pages must answer 200.
        for ((id, page) in listOf(R.id.contact_us_button to "contact-us", R.id.privacy_policy_button to "privacy",
                R.id.terms_of_service_button to "terms")) {
            settings.findViewById<View>(id).performClick()
            val web = AppRun.follow(settings, WebViewActivity::class.java)
            val url = shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl
            assertEquals(AppRun.backend.baseUrl() + page, url)
            assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        }
    }

    @Test fun `workout logs privacy switches and is stored`() {
        val (_, settings) = openSettings()
        // offButton makes the profile private. The wait polls the backend until private_profile
        // reads true, then the matching "on" layout must be visible.
        settings.findViewById<View>(R.id.offButton).performClick()
        AppRun.waitUntil(what = "private stored") { me(settings)["private_profile"].asBoolean }
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logs_privacy_on_layout).visibility)
        // The reverse step: onButton stores the profile as public and shows the "off" layout.
        settings.findViewById<View>(R.id.onButton).performClick()
        AppRun.waitUntil(what = "public stored") { !me(settings)["private_profile"].asBoolean }
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logs_privacy_off_layout).visibility)
    }

    @Test fun `distance unit switches to kilometers and settings, the profile and the log form read it back`() {
        val (main, settings) = openSettings()
        // Seeds an 8 km check-in whose status is unique, so the profile timeline row can be found
        // later. In the URL-encoded form, "+" is a space, so the status reads "Unit check".
        post(settings, "api/v1/checkins", "checkin[activity_id]=2&checkin[distance_km]=8&checkin[status]=Unit+check")
        // The finally block restores miles even when an assertion fails partway through.
        try {
            fun unit() = settings.findViewById<TextView>(R.id.distanceUnitValueTextView)?.text?.toString()
            // The user starts out in miles.
            assertEquals(settings.getString(R.string.distance_unit_miles), unit())
            settings.findViewById<View>(R.id.distance_button).performClick()
            AppRun.waitUntil(what = "distance unit screen") { "kilometersLayout" in AppRun.visibleIds(settings) }
            settings.findViewById<View>(R.id.kilometersLayout).performClick()
            // The unit screen closes and Settings is built anew from the cached user.
            AppRun.waitUntil(what = "settings shows kilometers") { unit() == settings.getString(R.string.distance_unit_kilometers) }
            // The backend must also hold the new unit, not just the screen.
            assertTrue(me(settings)["metric_units"].asBoolean)
            openMenu(main)
            main.findViewById<View>(R.id.myProfileTextView).performClick()
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true) // else the timeline scrolls its header away
            val profile = AppRun.follow(main, ContentActivity::class.java)
            val list = profile.findViewById<ListView>(R.id.profileListView)
            AppRun.waitUntil(what = "profile timeline in km") {
                // Searches the adapter for the seeded check-in and selects it so the list shows
                // that row. In kilometers the 8 km check-in must then read "8 kilometers".
                val at = (0 until list.count).firstOrNull { (list.getItemAtPosition(it) as? FeedItem)?.checkin?.status == "Unit check" }
                at?.let { list.setSelection(it) }
                AppRun.screen(profile).any { "8 kilometers" in it }
            }
            // Returns to the top of the list before logging a run from the profile.
            list.setSelection(0)
            LogWorkoutTest.logRun(profile)
            // The log form's unit label must follow the new setting.
            assertEquals(profile.getString(R.string.log_class_kilometers), profile.findViewById<TextView>(R.id.distanceUnitTextView).text.toString())
        } finally {
            post(settings, "api/v1/settings/units", "user[metric_units]=false") // the seeded user is shared by other tests
        }
    }

    @Test fun `facebook connect starts the SDK login, a handed token is authorized and then removed`() {
        val (_, settings) = openSettings()
        fun label() = settings.findViewById<TextView>(R.id.fbConnectTextView).text.toString()
        // The user starts out not connected to Facebook.
        assertEquals(settings.getString(R.string.connect), label())
        settings.findViewById<View>(R.id.facebookTextView).performClick()
        // The SDK opens its own sign-in screen, which can't reach Facebook here: the test hands back what it returns.
        val login = shadowOf(settings).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component?.className)
        // The SDK's login request is carried inside the intent's bundle and is needed to build a
        // result that matches it.
        val request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // Builds a token valid for one day (86400000 ms) for the SDK's configured application id,
        // with user id fb-4004 and the email permission.
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-4004", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 86400000), Date(), Date())
        // The result factory is not public, so it is reached by reflection. A nested class is
        // named with "$".
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        // Delivers the result as if FacebookActivity had finished with it, under the key the SDK
        // reads.
        shadowOf(settings).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        // The wait also covers the progress dialog closing, so the backend call has finished
        // before the next check.
        AppRun.waitUntil(what = "connected") { label() == settings.getString(R.string.connected) && !ShadowDialog.getLatestDialog().isShowing }
        // single() fails on zero or several authorizations, so exactly one Facebook authorization
        // must be stored.
        assertEquals("facebook", me(settings)["authorizations"].asJsonArray.single().asJsonObject["provider"].asString)
        // Tapping the same row while connected disconnects.
        settings.findViewById<View>(R.id.facebookTextView).performClick()
        AppRun.waitUntil(what = "disconnected") { label() == settings.getString(R.string.connect) }
        assertEquals(0, me(settings)["authorizations"].asJsonArray.size())
    }

    /**
     * Sends a form POST straight to the backend with the token the app stored at login. If no
     * token is stored, the header is just "Bearer ".
     */
    private fun post(activity: Activity, path: String, form: String) {
        val c = URL(AppRun.backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + activity.getSharedPreferences("MyPrefsFile", 0).getString("USER_TOKEN", ""))
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Reading responseCode completes the request. Any status of 300 or more fails the test
        // with the path and code.
        c.outputStream.use { it.write(form.toByteArray()) }
        check(c.responseCode < 300) { "$path: ${c.responseCode}" }
    }

    /**
     * Opens the side menu and waits until its entries are visible.
     */
    private fun openMenu(main: MainActivity) {
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "myProfileTextView" in AppRun.visibleIds(main) }
        // The menu loads the user and builds its target screens in the background when it starts.
        AppRun.idle(1500)
    }

    /**
     * Returns both activities because some tests return to the main screen's menu afterwards.
     */
    private fun openSettings(): Pair<MainActivity, ContentActivity> {
        val main = AppRun.loginHome()
        openMenu(main)
        main.findViewById<View>(R.id.settingsTextView).performClick()
        // Waits for the start intent first, so follow has an intent to build from.
        AppRun.waitUntil(what = "settings started") { shadowOf(main).peekNextStartedActivity() != null }
        val settings = AppRun.follow(main, ContentActivity::class.java)
        // The app version view marks Settings as fully built.
        AppRun.waitUntil(what = "settings") { "appVersionTextView" in AppRun.visibleIds(settings) }
        // The side menu closes behind the settings screen.
        AppRun.waitUntil(what = "menu closed") { "myProfileTextView" !in AppRun.visibleIds(main) }
        return main to settings
    }

    /**
     * me is shared with MembershipTest, which imports it.
     */
    companion object {
        /** The signed-in user as the backend stores it (read over HTTP with the app's token). */
        fun me(activity: Activity): JsonObject {
            // Mode 0 is Context.MODE_PRIVATE. A missing token yields an empty string.
            val token = activity.getSharedPreferences("MyPrefsFile", 0).getString("USER_TOKEN", "")
            val o = JsonParser.parseString(AppRun.http("GET", "api/v1/me.json", token)).asJsonObject
            // Accepts the user either wrapped under "user" or as the top-level object.
            return if (o.has("user")) o.getAsJsonObject("user") else o
        }
    }
}
