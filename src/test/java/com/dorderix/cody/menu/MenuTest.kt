package com.dorderix.cody.menu

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.fragments.me.ProfileFragment
import com.dorderix.cody.view.fragments.notification.NotificationFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.dorderix.cody.view.menu.downloads.DownloadsFragment
import com.dorderix.cody.view.web.WebViewActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Ignore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(AppTestRunner::class)
class MenuTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun `side menu entries open their screens and get help opens the web view`() {
        val main = AppRun.loginHome()
        openMenu(main)
        val entries = listOf(R.id.myProfileTextView to ProfileFragment::class.java,
            R.id.notificationTextView to NotificationFragment::class.java,
            R.id.communityTextView to FeedFragment::class.java,
            R.id.downloadsTextView to DownloadsFragment::class.java)
        for ((id, type) in entries) {
            val view = main.findViewById<View>(id)
            (if (id == R.id.notificationTextView) view.parent as View else view).performClick()
            assertEquals(type, ContentActivity.sCurrentFragment?.javaClass)
            assertEquals(ContentActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        }
        main.findViewById<View>(R.id.getHelpTextView).performClick()
        val web = AppRun.follow(main, WebViewActivity::class.java)
        assertEquals("https://help.example/category/170-android", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        AppRun.waitUntil(what = "menu closed") { "myProfileTextView" !in AppRun.visibleIds(main) }
    }

    @Test fun `settings opens contact us, privacy and terms from the backend and shows version and trial text`() {
        val (main, settings) = openSettings()
        val shown = AppRun.screen(settings).joinToString("\n")
        assertTrue(shown, "5.4.1" in shown && settings.getString(R.string.start_trial_settings,
            settings.getString(R.string.days_in_free_trial)) in shown)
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
        settings.findViewById<View>(R.id.offButton).performClick()
        AppRun.waitUntil(what = "private stored") { me(settings)["private_profile"].asBoolean }
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logs_privacy_on_layout).visibility)
        settings.findViewById<View>(R.id.onButton).performClick()
        AppRun.waitUntil(what = "public stored") { !me(settings)["private_profile"].asBoolean }
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logs_privacy_off_layout).visibility)
    }

    @Ignore("L3 open: the unit is stored (backend metric_units=true) but Settings still shows Miles after the unit screen closes")
    @Test fun `distance unit switches to kilometers and settings reads it back`() {
        val (_, settings) = openSettings()
        val unit = settings.findViewById<TextView>(R.id.distanceUnitValueTextView)
        assertEquals(settings.getString(R.string.distance_unit_miles), unit.text.toString())
        settings.findViewById<View>(R.id.distance_button).performClick()
        AppRun.waitUntil(what = "distance unit screen") { "kilometersLayout" in AppRun.visibleIds(settings) }
        settings.findViewById<View>(R.id.kilometersLayout).performClick()
        AppRun.waitUntil(what = "back on settings") { "kilometersLayout" !in AppRun.visibleIds(settings) }
        assertTrue(me(settings)["metric_units"].asBoolean)
        assertEquals(settings.getString(R.string.distance_unit_kilometers), unit.text.toString())
    }

    private fun openMenu(main: MainActivity) {
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "myProfileTextView" in AppRun.visibleIds(main) }
        // The menu loads the user and builds its target screens in the background when it starts.
        val opened = System.currentTimeMillis()
        AppRun.waitUntil(what = "menu ready") { System.currentTimeMillis() - opened > 1500 }
    }

    private fun openSettings(): Pair<MainActivity, ContentActivity> {
        val main = AppRun.loginHome()
        openMenu(main)
        main.findViewById<View>(R.id.settingsTextView).performClick()
        AppRun.waitUntil(what = "settings started") { shadowOf(main).peekNextStartedActivity() != null }
        val settings = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "settings") { "appVersionTextView" in AppRun.visibleIds(settings) }
        return main to settings
    }

    companion object {
        /** The signed-in user as the backend stores it (read over HTTP with the app's token). */
        fun me(activity: Activity): JsonObject {
            val token = activity.getSharedPreferences("MyPrefsFile", 0).getString("USER_TOKEN", "")
            val c = URL(AppRun.backend.baseUrl() + "api/v1/me.json").openConnection() as HttpURLConnection
            c.setRequestProperty("Authorization", "Bearer $token")
            val o = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
            return if (o.has("user")) o.getAsJsonObject("user") else o
        }
    }
}
