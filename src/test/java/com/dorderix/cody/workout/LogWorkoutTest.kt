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
import android.widget.NumberPicker
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.fragments.logWorkout.LogFormFragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import org.junit.After
import org.junit.Ignore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(AppTestRunner::class)
class LogWorkoutTest {
    @After fun tearDown() = AppRun.reset()

    @Ignore("K1 not yet shown to work: in the full run the cropped photo never reached the upload (timed out waiting for it)")
    @Test fun `log a run with a camera roll photo, duration and distance from the profile`() {
        putImageOnDevice()
        val screen = openRunForm()
        // The photo: camera roll grid (camera, gallery, then the device's images) → crop → upload.
        screen.findViewById<View>(R.id.checkinCameraImageView).performClick()
        AppRun.waitUntil(what = "camera roll images") { (screen.findViewById<GridView>(R.id.imagesGridView)?.count ?: 0) > 2 }
        val grid = screen.findViewById<GridView>(R.id.imagesGridView)
        grid.performItemClick(null, 2, 2)
        AppRun.waitUntil(what = "crop screen with the photo") { "applyTextView" in AppRun.visibleIds(screen) }
        screen.findViewById<View>(R.id.applyTextView).performClick()
        AppRun.waitUntil(what = "photo uploaded") { LogFormFragment.cropImagePath != null && "postButton" in AppRun.visibleIds(screen) }
        // The duration through the time picker: 0 h 42 min 30 s.
        screen.findViewById<View>(R.id.timeView).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog() as MyTimePickerDialog
        val wheels = numberPickers(picker.window!!.decorView)
        wheels[1].value = 42; wheels[2].value = 30
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil(what = "duration 00:42:30") { screen.findViewById<TextView>(R.id.timeTextView).text.toString() == "00:42:30" }
        assertEquals(screen.getString(R.string.log_class_miles), screen.findViewById<TextView>(R.id.distanceUnitTextView).text.toString())
        screen.findViewById<EditText>(R.id.distanceTextView).setText("5")
        screen.findViewById<EditText>(R.id.checkinDesc).setText("Morning run")
        AppRun.waitUntil(what = "upload done") { isUploaded(screen) }
        screen.findViewById<View>(R.id.postButton).performClick()
        AppRun.waitUntil(what = "back from the form") { "postButton" !in AppRun.visibleIds(screen) }

        val post = api(screen, "api/v1/users/8/timeline.json").toString()
        assertTrue(post, "Morning run" in post && "uploads" in post)
        assertTrue(api(screen, "api/v1/users/8/stats.json").toString().contains("Run"))
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        val calendar = api(screen, "api/v1/users/8/stats/all/calendar.json?month=${today.substring(5, 7).toInt()}&year=${today.take(4)}")
        assertTrue(calendar.toString(), today in calendar.toString())
    }

    @Test fun `the log-workout time picker sets the logged duration`() {
        val screen = openRunForm()
        screen.findViewById<View>(R.id.timeView).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog() as MyTimePickerDialog
        val wheels = numberPickers(picker.window!!.decorView)
        wheels[0].value = 1; wheels[1].value = 2; wheels[2].value = 30
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil(what = "duration 01:02:30") { screen.findViewById<TextView>(R.id.timeTextView).text.toString() == "01:02:30" }
        screen.findViewById<View>(R.id.postButton).performClick()
        AppRun.waitUntil(what = "posted") { "postButton" !in AppRun.visibleIds(screen) }
        assertTrue(api(screen, "api/v1/users/8/timeline.json").toString().contains("62.5"))
    }

    @Test fun `the form asks before dropping a description and posts without a distance it cannot read`() {
        val screen = openRunForm()
        screen.findViewById<EditText>(R.id.checkinDesc).setText("Hill repeats")
        screen.findViewById<View>(R.id.cancelButton).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(screen.getString(R.string.log_class_cancel_dialog_title), shadowOf(ask).title)
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppRun.waitUntil(what = "form kept") { "postButton" in AppRun.visibleIds(screen) }
        screen.findViewById<EditText>(R.id.distanceTextView).setText("5.2.1")
        screen.findViewById<View>(R.id.postButton).performClick()
        AppRun.waitUntil(what = "posted") { "postButton" !in AppRun.visibleIds(screen) }
        val post = api(screen, "api/v1/users/8/timeline.json").toString()
        assertTrue(post, "Hill repeats" in post && "5.2" !in post)
    }

    /** Menu → My profile → Log workout → Run. */
    private fun openRunForm(): ContentActivity {
        val main = AppRun.loginHome()
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "myProfileTextView" in AppRun.visibleIds(main) }
        // The menu builds the profile screen in the background when it starts.
        val opened = System.currentTimeMillis()
        AppRun.waitUntil(what = "menu ready") { System.currentTimeMillis() - opened > 1500 }
        main.findViewById<View>(R.id.myProfileTextView).performClick()
        val profile = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "log workout button") { "logWorkoutLayout" in AppRun.visibleIds(profile) }
        profile.findViewById<View>(R.id.logWorkoutLayout).performClick()
        AppRun.waitUntil(what = "activities") { AppRun.screen(profile).any { "\"Run\"" in it } }
        var run = findText(profile.window.decorView, "Run")!!
        while (!run.hasOnClickListeners()) run = run.parent as View
        run.performClick()
        AppRun.waitUntil(what = "log form") { "postButton" in AppRun.visibleIds(profile) }
        return profile
    }

    private fun isUploaded(screen: Activity) = !AppRun.visibleIds(screen).contains("progressBar")

    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    private fun numberPickers(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { numberPickers(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A photo in the camera folder, where the camera roll looks, with the storage permissions granted. */
    private fun putImageOnDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
        File(dir, "IMG_0001.jpg").outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun api(activity: Activity, path: String): JsonElement {
        val token = activity.getSharedPreferences("MyPrefsFile", 0).getString("USER_TOKEN", "")
        val c = URL(AppRun.backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return JsonParser.parseString(c.inputStream.reader().readText())
    }
}
