/*
 * Drives the app's account lifecycle end to end under Robolectric against the local backend:
 * sign-up followed by a second start, logout with download cleanup, launcher extras routed into
 * MainActivity, and the polled notification badge. Each test starts the launcher through AppRun
 * and moves on only when a waitUntil condition holds. It then hands control to whatever activity
 * the current one started, via AppRun.follow or AppRun.next. The badge test swaps RxJava's
 * computation scheduler for a TestScheduler, which tearDown undoes after every test. backendCall
 * sits outside the class and acts as a second client of the same backend.
 */
package com.dorderix.cody.auth

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.view.activities.HomeActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Sign up with email, then the next start restores the session (a new user reads home). */
@RunWith(AppTestRunner::class)
class SessionTest {
    @After fun tearDown() {
        // Removes the computation scheduler handler installed by unreadNotificationBadge, so later
        // tests do not inherit a clock nobody advances; when no handler was set the reset changes
        // nothing.
        RxJavaPlugins.reset()
        AppRun.reset()
    }

    @Test fun signUpThenNextStartRestoresSession() {
        val home = AppRun.launch().get()
        // A visible sign-up button means onboarding is showing, i.e. no session was restored for
        // this first launch.
        AppRun.waitUntil(what = "onboarding") { "signUpButton" in AppRun.visibleIds(home) }
        home.findViewById<View>(R.id.signUpButton).performClick()
        AppRun.waitUntil(what = "sign-up form") { home.findViewById<View>(R.id.getStartedButton) != null }
        home.findViewById<EditText>(R.id.firstnameEditText).setText("Nora")
        home.findViewById<EditText>(R.id.lastnameEditText).setText("Lind")
        home.findViewById<EditText>(R.id.emailSignupEditText).setText("nora@example.com")
        home.findViewById<EditText>(R.id.passwordSignupEditText).setText("nora1234")
        home.findViewById<View>(R.id.getStartedButton).performClick()
        // Sign-up counts as accepted only once the app starts another activity; the next line
        // expects it to be ContentActivity opening on the survey.
        AppRun.waitUntil(what = "the screen after sign-up") { shadowOf(home).peekNextStartedActivity() != null }
        val survey = AppRun.follow(home, ContentActivity::class.java)
        AppRun.waitUntil(what = "survey start") { "take_survey_button" in AppRun.visibleIds(survey) }

        // A second launch in the same run stands for the next app start: with the session kept
        // from sign-up it must route to MainActivity instead of onboarding.
        val again = AppRun.launch().get()
        AppRun.waitUntil(what = "session restored") { shadowOf(again).peekNextStartedActivity() != null }
        val main = AppRun.follow(again, MainActivity::class.java)
        AppRun.waitUntil(what = "home rows") { "rv_sih" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "menu") { "myProfileTextView" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.myProfileTextView).performClick()
        AppRun.waitUntil(what = "profile") { shadowOf(main).peekNextStartedActivity() != null }
        val profile = AppRun.follow(main, ContentActivity::class.java)
        // Finding "Nora" on the profile shows that the restored session belongs to the account
        // just created.
        AppRun.waitUntil(what = "the new user's name") { AppRun.screen(profile).any { "Nora" in it } }
    }

    /** Side menu → Log out → "delete downloaded files": prefs and download rows cleared, back to onboarding. */
    @Test fun logOutDeletingDownloads() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "home rows") { "rv_sih" in AppRun.visibleIds(main) }
        val prefs = main.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // Waiting until the billboard cache holds data makes the empty-string check after logout
        // meaningful.
        AppRun.waitUntil(what = "home cached") { !prefs.getString("HOME_BILLBOARD_CACHE", "").isNullOrEmpty() }
        // A completed class download for user 8 is written straight into the local table so that
        // logout has a row to remove. The count of 1 is checked first, so a later 0 can only come
        // from the logout.
        DownloadsContract().insertDownloadEntry(DownloadDisplayData(DownloadDetails("Sun Salutations", "Coach A", ""), 102, DownloadsContract.CLASS_DOWNLOAD,
            state = DownloadState.COMPLETED, videoUrls = arrayOf(AppRun.backend.baseUrl() + "media/clip.mp4"), userId = 8))
        assertEquals(1, DownloadsContract().getDownloadsDataSorted(8).size)

        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "menu") { "logoutTextView" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.logoutTextView).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The delete-downloads choice must be item 0, since clickOnItem(0) below selects by
        // position.
        assertEquals("Log out and delete downloaded files", dialog.listView.adapter.getItem(0))
        shadowOf(dialog).clickOnItem(0)
        // The checks below run only after logout has started its next activity.
        AppRun.waitUntil(what = "back to the start") { shadowOf(main).peekNextStartedActivity() != null }

        assertFalse(prefs.contains("USER_TOKEN"))
        assertEquals("", prefs.getString("HOME_BILLBOARD_CACHE", ""))
        assertEquals(0, DownloadsContract().getDownloadsDataSorted(8).size)
        val start = AppRun.follow(main, HomeActivity::class.java)
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(start) }
    }

    /** Push/deep-link extras on the launcher open the post, the class, the profile, the notifications or the downloads from MainActivity, once. */
    @Test fun deepLinkExtrasOpenContent() {
        // Logging in first stores a session, so each launch below goes on to MainActivity rather
        // than onboarding.
        AppRun.loginHome()
        // Each call starts the launcher with a single extra and waits for it to start the next
        // activity. It returns that activity's controller from AppRun.next, so the loop can pause
        // and resume it.
        fun launch(key: String, id: String) = AppRun.launch(key to id).get().let { home ->
            AppRun.waitUntil(what = "MainActivity") { shadowOf(home).peekNextStartedActivity() != null }
            AppRun.next(home)
        }
        // Each triple holds the extra key, its id and a text the opened screen must show. For
        // example, ("plan_entry", "102", "Sun Salutations") must bring up that class title.
        for ((key, id, shown) in listOf(Triple("message", "1", "Sunrise flow done"), Triple("plan_entry", "102", "Sun Salutations"),
                Triple("user", "6", "Sam"), Triple("notification", "1", "notificationListView"))) {
            val run = launch(key, id)
            val main = run.get() as MainActivity
            AppRun.waitUntil(what = "$key $id") { AppRun.screen(main).any { shown in it } }
            // back on the home page, the next resume keeps it there
            main.onBackPressed()
            AppRun.waitUntil(what = "home after $key") { main.supportFragmentManager.backStackEntryCount == 0 }
            // Pause then resume replays the lifecycle. If the extra were acted on again, content
            // would be pushed and the back stack would be above 0 after the 500 ms idle.
            run.pause().resume()
            AppRun.idle(500)
            assertEquals("$key opened again", 0, main.supportFragmentManager.backStackEntryCount)
        }
        // The download extra is handled outside the loop because it leads to a separate
        // ContentActivity, not to content inside MainActivity.
        val downloads = AppRun.follow(launch("download", "1").get(), ContentActivity::class.java)
        AppRun.waitUntil(what = "downloads list") { "no_downloads_title" in AppRun.visibleIds(downloads) }
    }

    /** Someone follows the user; the next unread-count poll puts the count on the toolbar bell. */
    @Test fun unreadNotificationBadge() {
        val clock = TestScheduler()
        // From here, virtual time on the computation scheduler moves only through
        // clock.advanceTimeBy. Timers built on it can therefore be stepped without waiting in real
        // time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Signs in as Sam with the OAuth password grant. The regex takes the access_token value,
        // which must consist of word characters only.
        val sam = backendCall("oauth/token", "grant_type=password&username=sam@example.com&password=samsam12")
        val bearer = Regex("\"access_token\":\"(\\w+)\"").find(sam)!!.groupValues[1]
        // Sam follows user 8. The test relies on loginHome signing in as that user, so the follow
        // turns into one unread notification.
        backendCall("api/v2/users/8/follow", "", bearer)
        val main = AppRun.loginHome()
        // The loop is capped at 20 s of real time. Each turn advances 30 s of virtual time to fire
        // the next poll, then gives the app up to a second to react.
        val end = System.currentTimeMillis() + 20000
        while (main.findViewById<View>(R.id.notificationIndicator)?.visibility != View.VISIBLE) {
            check(System.currentTimeMillis() < end) { "no badge" }
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            AppRun.waitUntil(1000) { true }
        }
        assertEquals("1", main.findViewById<TextView>(R.id.notificationCountTextView).text.toString())
    }
}

/** A POST to the backend replacement (form body), as another user's app would send it; returns the body. */
private fun backendCall(path: String, form: String, bearer: String? = null): String {
    // The path is appended to the backend's base URL, so it must not start with a slash if baseUrl
    // ends with one.
    val c = URL(AppRun.backend.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    // doOutput must be set before outputStream is requested, or the form body cannot be written.
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    if (bearer != null) c.setRequestProperty("Authorization", "Bearer $bearer")
    // The form is sent as UTF-8 bytes, Kotlin's default for toByteArray; the caller must pass it
    // already URL-encoded.
    c.outputStream.use { it.write(form.toByteArray()) }
    // HttpURLConnection's inputStream throws an IOException for a status of 400 or more, so a
    // refused request fails the test here rather than returning an error body.
    return c.inputStream.bufferedReader().use { it.readText() }
}
