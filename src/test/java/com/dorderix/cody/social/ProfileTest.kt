/*
 * Robolectric tests that drive the profile screens: one's own and another user's profile,
 * following, follow requests, follower lists, profile editing with a photo, and the calendar. Each
 * test logs in through AppRun, opens screens with SocialRun.menu or by clicking views, then polls
 * until text or views appear, using wait and waitShows, which turn a time-out into an
 * AssertionError listing the screen's text. SocialRun.api reads and sets backend state as demo,
 * Kim or Sam. Tests that change shared seeded data restore it in finally blocks, and tearDown
 * calls AppRun.reset after every test.
 */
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

/** Profiles, following, follow requests, edit profile, calendar. */
@RunWith(AppTestRunner::class)
class ProfileTest {
    @After fun tearDown() = AppRun.reset()

    /**
     * Demo's e-mail at index 0 and password at index 1, passed to SocialRun.api to act as demo on
     * the backend.
     */
    private val demo = arrayOf("demo@example.com", "demo1234")

    /**
     * Logs in afresh, opens the side-menu's profile entry and waits for "Edit profile", so callers
     * start on a loaded own profile.
     */
    private fun myProfile(): ContentActivity =
        SocialRun.menu(AppRun.loginHome(), R.id.myProfileTextView).also { waitShows(it, "Edit profile") }

    /** Sam's profile, reached from his name on a post of the community feed. */
    private fun samProfile(main: Activity = AppRun.loginHome()): ContentActivity {
        val feed = SocialRun.menu(main, R.id.communityTextView)
        // Scrolls the feed until the post with this status is on screen; the name to click only
        // exists on a shown row.
        SocialRun.reveal(feed, feed.findViewById(R.id.feedListView), "Sunrise flow done")
        // viewIn returns the last shown usernameTextView whose row holds the status text; the !!
        // fails the test if none is found.
        viewIn<View>(feed, R.id.usernameTextView, "Sunrise flow done")!!.performClick()
        // Sam's bio on screen is taken as the sign that his profile has loaded inside the feed's
        // activity, which is why the feed activity is returned.
        waitShows(feed, "Runner learning yoga.")
        return feed
    }

    private fun button(a: Activity) = a.findViewById<TextView>(R.id.profileSettingButton)

    /**
     * Requires both the label and the enabled state, so a following performClick is not sent to a
     * disabled button.
     */
    private fun waitButton(a: Activity, label: String) =
        wait(a, "button $label") { button(a).text.toString() == label && button(a).isEnabled }

    /** Waits for [done]; a time-out fails with what the screen shows. */
    private fun wait(a: Activity, what: String, done: () -> Boolean) = try {
        AppRun.waitUntil(what = what, done = done)
    } catch (e: IllegalStateException) {
        // Only time-outs are rewritten; any other IllegalStateException, or one with a null
        // message, is rethrown unchanged.
        if (e.message?.startsWith("timed out") != true) throw e
        throw AssertionError("timed out waiting for $what; the screen:\n" + AppRun.screen(a).joinToString("\n"))
    }

    /**
     * Substring check for the quoted name "Sam" in the JSON of user 8's following list, fetched as
     * demo.
     */
    private fun demoFollowsSam() = api(demo[0], demo[1], "GET", "api/v1/users/8/following.json").contains("\"Sam\"")

    /** One's own profile (edit, log workout) and another's with the header and the timeline. */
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
        // The expected label comes from the backend, because seeded or earlier state may already
        // have demo following Sam.
        waitButton(sam, if (demoFollowsSam()) "Unfollow" else "Follow")
        // rows counts the adapter's items without headers, so at least two posts must have loaded.
        wait(sam, "Sam's timeline") { SocialRun.rows(sam.findViewById(R.id.profileListView)) >= 2 }
        // Waits one second, then fails if any FeedItem id appears twice in the list.
        SocialRun.eachPostOnce(sam.findViewById(R.id.profileListView))
    }

    /** Unfollow and follow a public profile (back as it was); send and cancel a follow request to a private one. */
    @Test fun followUnfollowAndRequestPrivate() {
        val a = samProfile()
        val was = demoFollowsSam()
        // Current label first, flipped label second; for example, was=false gives Follow then
        // Unfollow, and the two clicks return to the starting state.
        val labels = if (was) listOf("Unfollow", "Follow") else listOf("Follow", "Unfollow")
        waitButton(a, labels[0])
        button(a).performClick()
        waitButton(a, labels[1])
        // After each click the backend must agree with the button, not only the label.
        assertEquals(!was, demoFollowsSam())
        button(a).performClick()
        waitButton(a, labels[0])
        assertEquals(was, demoFollowsSam())
        a.findViewById<View>(R.id.followersView).performClick()
        wait(a, "followers") { a.findViewById<ListView>(R.id.usersListView)?.isShown == true }
        tapRow(a.findViewById(R.id.usersListView), "Kim Park")
        waitShows(a, "This account is private")
        waitButton(a, "Follow")
        // A pending request shows as a JSON object right after the key; matching the "{" tells it
        // apart from other values.
        fun kimSeesRequest() = api("kim@example.com", "kimkim12", "GET", "api/v1/users/8.json").contains("pending_follower_request\":{")
        button(a).performClick()
        // A private profile answers a follow with "Requested", and a second click on it withdraws
        // the request.
        waitButton(a, "Requested")
        assertTrue(kimSeesRequest())
        button(a).performClick()
        waitButton(a, "Follow")
        assertFalse(kimSeesRequest())
    }

    /**
     * Follow requests from Kim and Sam, opened from the bell's notifications (in MainActivity); one accepted,
     * one rejected. The calendar opens from a profile shown there too. Kim's new follow is undone at the end.
     */
    @Test fun acceptAndRejectFollowRequests() {
        val kim = arrayOf("kim@example.com", "kimkim12")
        // Requests are created over the API before demo logs in, as Kim (follower 7) and Sam
        // (follower 6), both aimed at user 8.
        api(kim[0], kim[1], "POST", "api/v1/follower_requests", mapOf("follower_request[follower_id]" to "7", "follower_request[followed_id]" to "8"))
        api("sam@example.com", "samsam12", "POST", "api/v1/follower_requests", mapOf("follower_request[follower_id]" to "6", "follower_request[followed_id]" to "8"))
        try {
            SocialRun.touch() // else the profile list selects a row and scrolls the request's header away
            val main = AppRun.loginHome()
            wait(main, "bell") { "notificationImageView" in AppRun.visibleIds(main) }
            main.findViewById<View>(R.id.notificationImageView).performClick()
            fun followers() = api(demo[0], demo[1], "GET", "api/v1/users/8/followers.json")
            // Sam's prior follower status is recorded, so the later assertion checks only that
            // rejecting changes nothing.
            val samFollowed = followers().contains("\"Sam\"")
            // Kim's request is accepted and Sam's is rejected, each on the profile opened from its
            // notification row.
            for ((name, choice) in listOf("Kim" to R.id.acceptFollow, "Sam" to R.id.rejectFollow)) {
                wait(main, "notifications") { main.findViewById<View>(R.id.notificationListView)?.isShown == true }
                // The row must hold both the name and "asked to follow", matched
                // case-insensitively.
                tapRow(main.findViewById(R.id.notificationListView), name, "asked to follow")
                // the header sits above the timeline: scrolled to the top, as a user does
                wait(main, "$name's request") { main.findViewById<ListView>(R.id.profileListView)?.setSelection(0); main.findViewById<View>(choice)?.isShown == true }
                main.findViewById<View>(choice).performClick()
                // The answer button disappearing marks the request as handled.
                wait(main, "request answered") { main.findViewById<View>(choice)?.isShown != true }
                // Only after Kim's answer does the test go back to the notification list; Sam's
                // profile stays open, and the calendar is opened from it.
                if (name == "Kim") main.onBackPressed()
            }
            wait(main, "Kim among the followers") { followers().contains("\"Kim\"") }
            assertEquals("a rejected request adds no follower", samFollowed, followers().contains("\"Sam\""))
            main.findViewById<View>(R.id.calendarTextView).performClick()
            wait(main, "calendar") { main.findViewById<ListView>(R.id.calendarListView)?.isShown == true }
        } finally {
            // Finds Kim's follow of user 8, such as "following":{"id":42}, and deletes
            // relationship 42; with no match, nothing is deleted.
            Regex("\"following\":\\{\"id\":(\\d+)").find(api(kim[0], kim[1], "GET", "api/v1/users/8.json"))
                ?.let { api(kim[0], kim[1], "DELETE", "api/v1/relationships/" + it.groupValues[1]) }
        }
    }

    /** The following list of one's own profile, then the followers of a profile opened from it. */
    @Test fun followersAndFollowingLists() {
        val a = myProfile()
        a.findViewById<View>(R.id.followingView).performClick()
        wait(a, "following list") { a.findViewById<ListView>(R.id.usersListView)?.isShown == true }
        tapRow(a.findViewById(R.id.usersListView), "Sam Lee")
        waitShows(a, "Runner learning yoga.")
        wait(a, "Sam's header") { a.findViewById<View>(R.id.followersView)?.isShown == true }
        // Holds the following list's view so the wait below requires a different list instance,
        // not the one already shown.
        val lists = a.findViewById<View>(R.id.usersListView)
        a.findViewById<View>(R.id.followersView).performClick()
        wait(a, "followers list") { a.findViewById<ListView>(R.id.usersListView).let { it != lists && it?.isShown == true } }
        waitShows(a, "Kim Park")
        waitShows(a, "Demo User")
    }

    /** Edit fields and the photo, save; an empty e-mail is refused and the app says so. Demo's profile is put back at the end. */
    @Test fun editProfileFieldsPhotoAndRequiredEmail() {
        // Demo's current photo URL is read before any edit; the !! fails at once if me.json has no
        // photourl.
        val photo = Regex("\"photourl\":\"([^\"]*)\"").find(api(demo[0], demo[1], "GET", "api/v1/me.json"))!!.groupValues[1]
        try {
            editProfile()
        } finally {
            // Runs even when editing fails, putting back the location, an empty bio and the saved
            // photo.
            api(demo[0], demo[1], "PUT", "api/v1/users/8", mapOf("user[location]" to "Denver", "user[bio]" to "", "user[remote_profile_photo_url]" to photo))
        }
    }

    private fun editProfile() {
        val a = myProfile()
        a.findViewById<View>(R.id.profileSettingButton).performClick()
        wait(a, "edit profile") { a.findViewById<View>(R.id.editProfileSaveTextView)?.isShown == true }
        // Waits for the e-mail field to hold demo's address, so the form has been filled before it
        // is used.
        wait(a, "form filled") { a.findViewById<EditText>(R.id.editProfileEmailEditText).text.toString() == demo[0] }
        // the photo: from the gallery, cropped, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        a.findViewById<View>(R.id.editProfileImageView).performClick()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // Chooses the dialog's entry at position 1, which starts a picker activity for a result.
        d.listView.performItemClick(null, 1, 1)
        val pick = shadowOf(a).nextStartedActivityForResult
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
        // Writes a 40×40 single-colour PNG to the cache directory to serve as the picked image.
        png.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands the file URI back as the picker's successful result, which leads to the crop
        // screen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        wait(a, "crop screen") { a.findViewById<View>(R.id.applyTextView)?.isShown == true }
        // Apply is pressed only after the crop view holds the picture.
        wait(a, "picture in the crop view") { a.findViewById<android.widget.ImageView>(R.id.crop_photo_view).drawable != null }
        a.findViewById<View>(R.id.applyTextView).performClick()
        wait(a, "back on the form") { a.findViewById<View>(R.id.editProfileSaveTextView)?.isShown == true }
        // typed last: the form first shows the cached user and fills itself again when the profile request answers
        a.findViewById<EditText>(R.id.editProfileLocationEditText).setText("Boulder")
        a.findViewById<EditText>(R.id.editProfileBioEditText).setText("Morning mover")
        a.findViewById<View>(R.id.editProfileSaveTextView).performClick()
        // The form counts as closed once its save view is gone from the hierarchy.
        wait(a, "form closed") { a.findViewById<View>(R.id.editProfileSaveTextView) == null }
        waitShows(a, "Boulder")
        val me = api(demo[0], demo[1], "GET", "api/v1/me.json")
        // The body is the failure message; an "/uploads/" path in it shows the cropped photo was
        // stored.
        assertTrue(me, me.contains("Morning mover") && me.contains("/uploads/"))
        // the e-mail is required
        a.findViewById<View>(R.id.profileSettingButton).performClick()
        wait(a, "edit profile again") { a.findViewById<View>(R.id.editProfileSaveTextView)?.isShown == true }
        // With the e-mail cleared, the save must fail with a toast, keep the form open and leave
        // the backend's address unchanged.
        a.findViewById<EditText>(R.id.editProfileEmailEditText).setText("")
        a.findViewById<View>(R.id.editProfileSaveTextView).performClick()
        wait(a, "failure toast") { ShadowToast.getTextOfLatestToast() == "Update profile failed" }
        assertTrue(a.findViewById<View>(R.id.editProfileSaveTextView).isShown)
        assertTrue(api(demo[0], demo[1], "GET", "api/v1/me.json").contains(demo[0]))
    }

    /** The calendar marks the day of a workout; the day opens its posts. */
    @Test fun calendarDayShowsItsWorkouts() {
        // A check-in made now over the API gives today a workout for the calendar to mark.
        api(demo[0], demo[1], "POST", "api/v1/checkins", mapOf("checkin[activity_id]" to "5", "checkin[time]" to "25", "checkin[status]" to "Calendar swim"))
        val a = myProfile()
        a.findViewById<View>(R.id.calendarTextView).performClick()
        wait(a, "calendar") { a.findViewById<ListView>(R.id.calendarListView)?.isShown == true }
        // Today's day of the month in UTC as text, such as "7", is used as the key into
        // markedDays, which maps clickable day labels by their text.
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DATE).toString()
        wait(a, "today marked") { SocialRun.markedDays(a).contains(today) }
        SocialRun.markedDays(a)[today]!!.performClick()
        waitShows(a, "Calendar swim")
    }
}
