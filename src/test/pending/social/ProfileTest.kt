package com.dorderix.cody.social

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.social.SocialRun.api
import com.dorderix.cody.social.SocialRun.shows
import com.dorderix.cody.social.SocialRun.tapRow
import com.dorderix.cody.social.SocialRun.viewIn
import com.dorderix.cody.social.SocialRun.waitShows
import com.dorderix.cody.view.activities.ContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import java.util.TimeZone

/** Area J: profiles, following, follow requests, edit profile, calendar. */
@RunWith(AppTestRunner::class)
class ProfileTest {
    @After fun tearDown() = AppRun.reset()

    private val demo = arrayOf("demo@example.com", "demo1234")

    private fun myProfile(): ContentActivity =
        SocialRun.menu(AppRun.loginHome(), R.id.myProfileTextView).also { waitShows(it, "Edit profile") }

    /** Sam's profile, reached from his name on a post of the community feed. */
    private fun samProfile(main: Activity = AppRun.loginHome()): ContentActivity {
        val feed = SocialRun.menu(main, R.id.communityTextView)
        SocialRun.reveal(feed, feed.findViewById(R.id.feedListView), "Sunrise flow done")
        viewIn<View>(feed, R.id.usernameTextView, "Sunrise flow done")!!.performClick()
        waitShows(feed, "Runner learning yoga.")
        return feed
    }

    private fun button(a: Activity) = a.findViewById<TextView>(R.id.profileSettingButton)

    private fun waitButton(a: Activity, label: String) =
        AppRun.waitUntil(what = "button $label") { button(a).text.toString() == label && button(a).isEnabled }

    /** J1: one's own profile (edit, log workout) and another's with the header and the timeline. */
    @Test fun ownAndOtherProfileWithTimeline() {
        val main = AppRun.loginHome()
        val me = SocialRun.menu(main, R.id.myProfileTextView)
        waitShows(me, "Edit profile")
        waitShows(me, "Demo User")
        waitShows(me, "Denver")
        assertTrue("log workout", "logWorkoutLayout" in AppRun.visibleIds(me))
        val sam = samProfile(main)
        waitShows(sam, "Sam Lee")
        waitShows(sam, "Portland")
        waitButton(sam, "Unfollow")
        AppRun.waitUntil(what = "Sam's timeline") { SocialRun.rows(sam.findViewById(R.id.profileListView)) >= 2 }
    }

    /** J2: unfollow and follow a public profile; send and cancel a follow request to a private one. */
    @Test fun followUnfollowAndRequestPrivate() {
        val a = samProfile()
        fun demoFollowsSam() = api(demo[0], demo[1], "GET", "api/v1/users/8/following.json").contains("\"Sam\"")
        waitButton(a, "Unfollow")
        button(a).performClick()
        waitButton(a, "Follow")
        assertFalse(demoFollowsSam())
        button(a).performClick()
        waitButton(a, "Unfollow")
        assertTrue(demoFollowsSam())
        a.findViewById<View>(R.id.followersView).performClick()
        AppRun.waitUntil(what = "followers") { a.findViewById<ListView>(R.id.usersListView)?.isShown == true }
        tapRow(a.findViewById(R.id.usersListView), "Kim Park")
        waitShows(a, "This account is private")
        waitButton(a, "Follow")
        fun kimSeesRequest() = api("kim@example.com", "kimkim12", "GET", "api/v1/users/8.json").contains("pending_follower_request\":{")
        button(a).performClick()
        waitButton(a, "Requested")
        assertTrue(kimSeesRequest())
        button(a).performClick()
        waitButton(a, "Follow")
        assertFalse(kimSeesRequest())
    }

    /** J3: follow requests from Kim and Sam, opened from the notifications; one accepted, one rejected. */
    @Test fun acceptAndRejectFollowRequests() {
        api("kim@example.com", "kimkim12", "POST", "api/v1/follower_requests", mapOf("follower_request[follower_id]" to "7", "follower_request[followed_id]" to "8"))
        api("sam@example.com", "samsam12", "POST", "api/v1/follower_requests", mapOf("follower_request[follower_id]" to "6", "follower_request[followed_id]" to "8"))
        val a = SocialRun.menu(AppRun.loginHome(), R.id.notificationTextView)
        fun followers() = api(demo[0], demo[1], "GET", "api/v1/users/8/followers.json")
        for ((name, choice) in listOf("Kim" to R.id.acceptFollow, "Sam" to R.id.rejectFollow)) {
            tapRow(a.findViewById(R.id.notificationListView), name, "asked to follow")
            AppRun.waitUntil(what = "$name's request") { a.findViewById<View>(choice)?.isShown == true }
            a.findViewById<View>(choice).performClick()
            AppRun.waitUntil(what = "request answered") { a.findViewById<View>(choice)?.isShown != true }
            a.onBackPressed()
            AppRun.waitUntil(what = "notifications again") { a.findViewById<View>(R.id.profileListView) == null }
        }
        assertTrue(followers().contains("\"Kim\""))
        assertFalse(followers().contains("\"Sam\""))
    }

    /** J4: the following list of one's own profile, then the followers of a profile opened from it. */
    @Test fun followersAndFollowingLists() {
        val a = myProfile()
        a.findViewById<View>(R.id.followingView).performClick()
        AppRun.waitUntil(what = "following list") { a.findViewById<ListView>(R.id.usersListView)?.isShown == true }
        tapRow(a.findViewById(R.id.usersListView), "Sam Lee")
        waitShows(a, "Runner learning yoga.")
        AppRun.waitUntil(what = "Sam's header") { a.findViewById<View>(R.id.followersView)?.isShown == true }
        val lists = a.findViewById<View>(R.id.usersListView)
        a.findViewById<View>(R.id.followersView).performClick()
        AppRun.waitUntil(what = "followers list") { a.findViewById<ListView>(R.id.usersListView).let { it != lists && it?.isShown == true } }
        waitShows(a, "Kim Park")
        waitShows(a, "Demo User")
    }

    /** J5: edit fields and the photo, save; an empty e-mail is refused and the app says so. */
    @Test fun editProfileFieldsPhotoAndRequiredEmail() {
        val a = myProfile()
        a.findViewById<View>(R.id.profileSettingButton).performClick()
        AppRun.waitUntil(what = "edit profile") { a.findViewById<View>(R.id.editProfileSaveTextView)?.isShown == true }
        AppRun.waitUntil(what = "form filled") { a.findViewById<EditText>(R.id.editProfileEmailEditText).text.toString() == demo[0] }
        a.findViewById<EditText>(R.id.editProfileLocationEditText).setText("Boulder")
        a.findViewById<EditText>(R.id.editProfileBioEditText).setText("Morning mover")
        // the photo: from the gallery, cropped, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        a.findViewById<View>(R.id.editProfileImageView).performClick()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        d.listView.performItemClick(null, 1, 1)
        val pick = shadowOf(a).nextStartedActivityForResult
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
        png.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        AppRun.waitUntil(what = "crop screen") { a.findViewById<View>(R.id.applyTextView)?.isShown == true }
        AppRun.waitUntil(what = "picture in the crop view") { a.findViewById<android.widget.ImageView>(R.id.crop_photo_view).drawable != null }
        a.findViewById<View>(R.id.applyTextView).performClick()
        AppRun.waitUntil(what = "back on the form") { a.findViewById<View>(R.id.editProfileSaveTextView)?.isShown == true }
        a.findViewById<View>(R.id.editProfileSaveTextView).performClick()
        AppRun.waitUntil(what = "form closed") { a.findViewById<View>(R.id.editProfileSaveTextView) == null }
        waitShows(a, "Boulder")
        val me = api(demo[0], demo[1], "GET", "api/v1/me.json")
        assertTrue(me, me.contains("Morning mover") && me.contains("/uploads/"))
        // the e-mail is required
        a.findViewById<View>(R.id.profileSettingButton).performClick()
        AppRun.waitUntil(what = "edit profile again") { a.findViewById<View>(R.id.editProfileSaveTextView)?.isShown == true }
        a.findViewById<EditText>(R.id.editProfileEmailEditText).setText("")
        a.findViewById<View>(R.id.editProfileSaveTextView).performClick()
        AppRun.waitUntil(what = "failure toast") { ShadowToast.getTextOfLatestToast() == "Update profile failed" }
        assertTrue(a.findViewById<View>(R.id.editProfileSaveTextView).isShown)
        assertTrue(api(demo[0], demo[1], "GET", "api/v1/me.json").contains(demo[0]))
    }

    /** J6: the calendar marks the day of a workout; the day opens its posts. */
    @Test fun calendarDayShowsItsWorkouts() {
        api(demo[0], demo[1], "POST", "api/v1/checkins", mapOf("checkin[activity_id]" to "5", "checkin[time]" to "25", "checkin[status]" to "Calendar swim"))
        val a = myProfile()
        a.findViewById<View>(R.id.calendarTextView).performClick()
        AppRun.waitUntil(what = "calendar") { a.findViewById<ListView>(R.id.calendarListView)?.isShown == true }
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DATE).toString()
        AppRun.waitUntil(what = "today marked") { SocialRun.markedDays(a).contains(today) }
        SocialRun.markedDays(a)[today]!!.performClick()
        waitShows(a, "Calendar swim")
    }
}
