/*
 * Robolectric UI tests, run with AppTestRunner, that sign in, go through the side menu to the
 * user's profile and open the run-logging form. They fill in the photo, date, duration, distance
 * and description, post the workout, and then fetch the backend's timeline JSON over HTTP to check
 * what was stored. openRunForm does the navigation, stores the home activity in main and ends in
 * logRun, which other tests can also call on any profile screen. Private helpers search the view
 * tree recursively for calendar cells, number pickers and text labels.
 */
package com.dorderix.cody.workout

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.ScreenDump
import com.dorderix.cody.social.SocialRun
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.fragments.logWorkout.LogFormFragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import com.squareup.timessquare.CalendarCellView
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(AppTestRunner::class)
class LogWorkoutTest {
    /**
     * JUnit runs this after every test, whether it passed or failed, so each test starts from the
     * state AppRun.reset leaves.
     */
    @After fun tearDown() = AppRun.reset()
    @get:Rule val dump = ScreenDump()

    @Test fun `log a run with a camera roll photo, duration and distance from the profile`() {
        // The image is written before the form opens, so it is already in the camera folder when
        // the camera roll grid is filled.
        putImageOnDevice()
        val screen = openRunForm()
        // The photo: camera roll grid (camera, gallery, then the device's images) → crop → upload.
        screen.findViewById<View>(R.id.checkinCameraImageView).performClick()
        // A count above 2 means at least one device image follows the camera and gallery cells.
        AppRun.waitUntil(what = "camera roll images") { (screen.findViewById<GridView>(R.id.imagesGridView)?.count ?: 0) > 2 }
        val grid = screen.findViewById<GridView>(R.id.imagesGridView)
        // Position 2 is the first device image, after the camera cell at 0 and the gallery cell at
        // 1.
        grid.performItemClick(null, 2, 2)
        // Apply crops what the view shows: tapped before Glide has put the photo there, it does nothing.
        AppRun.waitUntil(what = "crop screen with the photo") { screen.findViewById<ImageView>(R.id.crop_photo_view)?.drawable != null }
        screen.findViewById<View>(R.id.applyTextView).performClick()
        // Both conditions are needed: the crop path is set, and the post button shows again, which
        // means the form is back on screen.
        AppRun.waitUntil(what = "photo uploaded") { LogFormFragment.cropImagePath != null && "postButton" in AppRun.visibleIds(screen) }
        // The date: yesterday, tapped on the calendar.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        screen.findViewById<View>(R.id.checkinDate).performClick()
        val calendar = ShadowAlertDialog.getLatestAlertDialog()
        // The calendar's cells can appear after the dialog opens, so the test waits until
        // yesterday's cell is found. On the 1st of a month, yesterday falls in the previous month,
        // which dayCell still matches.
        AppRun.waitUntil(what = "yesterday on the calendar") { dayCell(calendar.window!!.decorView, yesterday) != null }
        dayCell(calendar.window!!.decorView, yesterday)!!.performClick()
        AppRun.waitUntil(what = "calendar closed") { !calendar.isShowing }
        // The duration through the time picker: 0 h 42 min 30 s.
        screen.findViewById<View>(R.id.timeView).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog() as MyTimePickerDialog
        val wheels = numberPickers(picker.window!!.decorView)
        // The wheels come in view order: hours, minutes, seconds. The hours wheel is left as it
        // is, and the wait below expects it to be 0.
        wheels[1].value = 42; wheels[2].value = 30
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil(what = "duration 00:42:30") { screen.findViewById<TextView>(R.id.timeTextView).text.toString() == "00:42:30" }
        // With nothing entered, the unit label must already read miles, the unit the test name
        // says comes from the profile.
        assertEquals(screen.getString(R.string.log_class_miles), screen.findViewById<TextView>(R.id.distanceUnitTextView).text.toString())
        screen.findViewById<EditText>(R.id.distanceTextView).setText("5")
        screen.findViewById<EditText>(R.id.checkinDesc).setText("Morning run")
        // The photo upload must finish, that is, the progress bar must be gone, before the post is
        // sent.
        AppRun.waitUntil(what = "upload done") { isUploaded(screen) }
        screen.findViewById<View>(R.id.postButton).performClick()
        AppRun.waitUntil(what = "back from the form") { "postButton" !in AppRun.visibleIds(screen) }

        val post = api(screen, "api/v1/users/8/timeline.json").toString()
        // The JSON is passed as the failure message, so a failed check prints what was stored. The
        // date is formatted as yyyy-MM-dd with Locale.US, so it can match the JSON's date text
        // whatever the device's locale is.
        assertTrue(post, "Morning run" in post && "uploads" in post && SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.time) in post)
        // The community feed shows the new post.
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "communityTextView" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.communityTextView).performClick()
        val feed = AppRun.follow(main, ContentActivity::class.java)
        // The feed is ordered by workout date: other tests' posts from today can stand above this one from yesterday.
        AppRun.waitUntil(what = "the post in the feed") {
            // Returning false while the list is missing makes the wait try again. Otherwise each
            // row is selected in turn, so rows further down get built, and the screen text is
            // searched after each selection.
            val list = feed.findViewById<ListView>(R.id.feedListView) ?: return@waitUntil false
            (0 until list.count).any { list.setSelection(it); AppRun.waitUntil { true }; AppRun.screen(feed).any { s -> "Morning run" in s } }
        }
    }

    @Test fun `the log-workout time picker sets the logged duration`() {
        val screen = openRunForm()
        screen.findViewById<View>(R.id.timeView).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog() as MyTimePickerDialog
        val wheels = numberPickers(picker.window!!.decorView)
        // Hours 1, minutes 2, seconds 30 should read 01:02:30 on the form.
        wheels[0].value = 1; wheels[1].value = 2; wheels[2].value = 30
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil(what = "duration 01:02:30") { screen.findViewById<TextView>(R.id.timeTextView).text.toString() == "01:02:30" }
        screen.findViewById<View>(R.id.postButton).performClick()
        AppRun.waitUntil(what = "posted") { "postButton" !in AppRun.visibleIds(screen) }
        // 1 h 2 min 30 s is 60 + 2 + 0.5 = 62.5 minutes, so the stored post is expected to hold
        // the duration in minutes.
        assertTrue(api(screen, "api/v1/users/8/timeline.json").toString().contains("62.5"))
        // Logged now, the post heading the profile's timeline reads seconds (not hours) ago.
        val timeline = screen.findViewById<ListView>(R.id.profileListView)
        // Matches a quoted age such as "12 seconds ago" or "1 minute ago". An age given in hours
        // does not match, so the wait below times out.
        val age = Regex("\"(\\d+ seconds?|\\d+ minutes?) ago\"")
        // Selecting the row at headerViewsCount picks the first row after the list headers. A
        // screen line must hold both the date view's id and a matching age.
        AppRun.waitUntil(what = "the post's age") { timeline.setSelection(timeline.headerViewsCount); AppRun.screen(screen).any { "#dateTextView" in it && age.containsMatchIn(it) } }
    }

    @Test fun `the form asks before dropping a description and posts without a distance it cannot read`() {
        val screen = openRunForm()
        screen.findViewById<EditText>(R.id.checkinDesc).setText("Hill repeats")
        screen.findViewById<View>(R.id.cancelButton).performClick()
        // Cancelling with a description typed must open the confirmation dialog, checked by its
        // title. The negative button dismisses the dialog and keeps the form.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(screen.getString(R.string.log_class_cancel_dialog_title), shadowOf(ask).title)
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppRun.waitUntil(what = "form kept") { "postButton" in AppRun.visibleIds(screen) }
        // "5.2.1" is not a number. The post must still go through, and "5.2" must not appear in
        // it, so no partly read distance was stored.
        screen.findViewById<EditText>(R.id.distanceTextView).setText("5.2.1")
        screen.findViewById<View>(R.id.postButton).performClick()
        AppRun.waitUntil(what = "posted") { "postButton" !in AppRun.visibleIds(screen) }
        val post = api(screen, "api/v1/users/8/timeline.json").toString()
        assertTrue(post, "Hill repeats" in post && "5.2" !in post)
    }

    /**
     * Set by openRunForm and read by the first test to open the side menu after posting. Reading
     * it before openRunForm has run throws.
     */
    private lateinit var main: MainActivity

    /** Menu → My profile → Log workout → Run. */
    private fun openRunForm(): ContentActivity {
        main = AppRun.loginHome()
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "myProfileTextView" in AppRun.visibleIds(main) }
        // The menu builds the profile screen in the background when it starts.
        AppRun.idle(1500)
        main.findViewById<View>(R.id.myProfileTextView).performClick()
        // In touch mode, as under a finger: otherwise the timeline list selects a row and scrolls its header away.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val profile = AppRun.follow(main, ContentActivity::class.java)
        // As a user would, logs from a loaded profile: its timeline shows posts or its empty placeholder.
        AppRun.waitUntil(what = "profile timeline") {
            "emptyProfilePlaceHolder" in AppRun.visibleIds(profile) || SocialRun.rows(profile.findViewById(R.id.profileListView) ?: return@waitUntil false) > 0
        }
        // Returns the same profile activity, which now shows the log form that logRun opened.
        return profile.also { logRun(it) }
    }

    private fun isUploaded(screen: Activity) = !AppRun.visibleIds(screen).contains("progressBar")

    companion object {
        /** On one's profile: Log workout → Run, up to the log form. */
        fun logRun(profile: Activity) {
            AppRun.waitUntil(what = "log workout button") { "logWorkoutLayout" in AppRun.visibleIds(profile) }
            profile.findViewById<View>(R.id.logWorkoutLayout).performClick()
            // The quotes make the text "Run" match as a whole label, not as part of longer text.
            AppRun.waitUntil(what = "activities") { AppRun.screen(profile).any { "\"Run\"" in it } }
            var run = findText(profile.window.decorView, "Run")!!
            // The label itself may have no click listener, so the loop climbs to the nearest
            // ancestor that has one. It assumes such an ancestor exists.
            while (!run.hasOnClickListeners()) run = run.parent as View
            run.performClick()
            AppRun.waitUntil(what = "log form") { "postButton" in AppRun.visibleIds(profile) }
        }

        // Depth-first search, children in index order. Returns the first shown TextView whose
        // whole text equals the given text.
        private fun findText(v: View, text: String): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
            else -> null
        }
    }

    /**
     * The cell's date is read from its tag's getDate method by reflection, with access checks
     * turned off. Only year and day of year are compared, so the time of day does not matter.
     */
    private fun dayCell(v: View, day: Calendar): View? = when {
        v is CalendarCellView -> v.takeIf { _ ->
            val date = v.tag.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(v.tag) as Date
            Calendar.getInstance().apply { time = date }.let { it[Calendar.YEAR] == day[Calendar.YEAR] && it[Calendar.DAY_OF_YEAR] == day[Calendar.DAY_OF_YEAR] }
        }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { dayCell(v.getChildAt(it), day) }
        else -> null
    }

    /**
     * Collects pickers depth-first in child order. The tests rely on this order being hours,
     * minutes, seconds.
     */
    private fun numberPickers(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { numberPickers(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A photo in the camera folder, where the camera roll looks, with the storage permissions granted. */
    private fun putImageOnDevice() {
        // Grants the permissions through Robolectric's shadow application, so no permission prompt
        // is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").apply { mkdirs() }
        // A small image filled with one colour, saved as a JPEG at quality 90. The use block
        // closes the file stream.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
        File(dir, "IMG_0001.jpg").outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun api(activity: Activity, path: String): JsonElement {
        // Reads the token the app saved under USER_TOKEN (mode 0 is MODE_PRIVATE) and sends it
        // with the GET, so the call acts as the signed-in user.
        val token = activity.getSharedPreferences("MyPrefsFile", 0).getString("USER_TOKEN", "")
        return JsonParser.parseString(AppRun.http("GET", path, token))
    }
}
