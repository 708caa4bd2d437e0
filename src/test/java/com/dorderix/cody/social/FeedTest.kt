package com.dorderix.cody.social

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.dataStructure.feed.Hashtag
import com.dorderix.cody.social.SocialRun.api
import com.dorderix.cody.social.SocialRun.viewIn
import com.dorderix.cody.social.SocialRun.waitShows
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow

/** The community feed and the feeds beside it, likes, comments, posts, hashtags, notifications. */
@RunWith(AppTestRunner::class)
class FeedTest {
    @After fun tearDown() = AppRun.reset()

    private val sam = arrayOf("sam@example.com", "samsam12")
    private val demo = arrayOf("demo@example.com", "demo1234")

    /** A post of Sam's, dated in the past so that it sorts below the seeded ones. */
    private fun samPosts(status: String, extra: Map<String, String> = emptyMap()) =
        api(sam[0], sam[1], "POST", "api/v1/checkins", mapOf("checkin[activity_id]" to "2", "checkin[time]" to "20",
            "checkin[status]" to status, "checkin[worked_out_at]" to "Mon, 1 Jan 2024 10:00:00") + extra)

    /** A comment of [user]'s on post [id], sent as the app sends one. */
    private fun comments(user: Array<String>, id: String, content: String) = AppRun.http("POST", "api/v2/messages/$id/comments",
        AppRun.token(user[0], user[1]), com.google.gson.JsonObject().apply { addProperty("content", content) }.toString(), "application/json")

    private fun community() = SocialRun.menu(AppRun.loginHome(), R.id.communityTextView).also { show(it, "Sunrise flow done") }

    private fun show(a: android.app.Activity, status: String) = SocialRun.reveal(a, a.findViewById(R.id.feedListView), status)

    private fun dialogItem(text: String) {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        val items = d.listView
        val i = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == text }
        items.performItemClick(items.adapter.getView(i, null, items), i, i.toLong())
    }

    /** Waits until the [pager]'s feed tab lists the post whose status holds [text]. */
    private fun feedTabShows(pager: View, text: String) = AppRun.waitUntil(what = "\"$text\" in the feed tab") {
        pager.findViewById<ListView>(R.id.feedListView)?.let { l -> l.isShown && ArrayList<View>().also { l.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() } == true
    }

    // the class screen's header (toolbar, media, coach, tabs) takes 513dp and, lacking its motion scene, does not fold
    // away for the feed tab: on the default 470dp-high screen that tab gets no height, so this runs on a common phone height
    /** The community feed, a profile timeline that pages (three first, then the rest), a series' Community tab, a class's feed tab. */
    @Config(qualifiers = "h640dp")
    @Test fun feedsShowPostsAndPage() {
        samPosts("Paging run one"); samPosts("Paging run two")
        val feed = community()
        show(feed, "Easy run by the river")
        show(feed, "Sunrise flow done")
        viewIn<View>(feed, R.id.usernameTextView, "Sunrise flow done")!!.performClick()
        waitShows(feed, "Runner learning yoga.")
        val list = feed.findViewById<ListView>(R.id.profileListView)
        AppRun.waitUntil(what = "the second page of Sam's timeline") {
            list.setSelection(list.count - 1)
            SocialRun.rows(list) >= 4
        }
        SocialRun.eachPostOnce(list)
        viewIn<View>(feed, R.id.feedPlanTextView, "Sunrise flow done")!!.performClick()
        AppRun.waitUntil(what = "series tabs") { feed.findViewById<TabLayout>(R.id.frag_training_plan_tabLayout)?.tabCount == 3 }
        feed.findViewById<TabLayout>(R.id.frag_training_plan_tabLayout).getTabAt(2)!!.select()
        feedTabShows(feed.findViewById(R.id.frag_training_plan_viewPager), "Sunrise flow done")
        // the post's class title opens the (free, so open) class; its second tab is the class's feed
        viewIn<View>(feed, R.id.feedActivityTextView, "Sunrise flow done")!!.performClick()
        AppRun.waitUntil(what = "class tabs") { feed.findViewById<TabLayout>(R.id.frag_plan_entry_tabLayout)?.tabCount == 2 }
        feed.findViewById<TabLayout>(R.id.frag_plan_entry_tabLayout).getTabAt(1)!!.select()
        feedTabShows(feed.findViewById(R.id.frag_plan_entry_viewPager), "Sunrise flow done")
    }

    /** Like a post, see who liked it, unlike it. */
    @Test fun likeSeeLikersUnlike() = try {
        val feed = community()
        fun post() = feed.findViewById<ListView>(R.id.feedListView).adapter
            .let { a -> (0 until a.count).map { a.getItem(it) } }.first { (it as? FeedItem)?.feedId == 1 } as FeedItem
        fun likes() = viewIn<TextView>(feed, R.id.likesTextView, "Sunrise flow done")!!.text.toString()
        // the adapter takes a tap as an unlike only once the shown row is bound to the post with its like, and no
        // request is in progress; the feed reloads (cache, then network) when it comes back from the likers
        fun liked() = viewIn<View>(feed, R.id.likeImageView, "Sunrise flow done")!!.tag == true &&
            !post().likeInProgress && post().likes.isNotEmpty()
        viewIn<View>(feed, R.id.likeImageView, "Sunrise flow done")!!.performClick()
        val likedAt = System.currentTimeMillis()
        AppRun.waitUntil(what = "1 like") { likes() == "1 like" && liked() }
        assertTrue(api(demo[0], demo[1], "GET", "api/v1/messages/1/likes.json").contains("\"Demo\""))
        viewIn<View>(feed, R.id.likesTextView, "Sunrise flow done")!!.performClick()
        AppRun.waitUntil(what = "likers list") { feed.findViewById<ListView>(R.id.usersListView)?.isShown == true }
        waitShows(feed, "Demo User")
        feed.onBackPressed()
        // the feed takes one like tap per 200 ms of real time (throttleFirst), which no finger beats, but this test can
        AppRun.waitUntil(what = "back to the feed") {
            feed.findViewById<ListView>(R.id.usersListView) == null && liked() && System.currentTimeMillis() - likedAt > 300
        }
        viewIn<View>(feed, R.id.likeImageView, "Sunrise flow done")!!.performClick()
        AppRun.waitUntil(what = "like removed") { likes() == "Be the first to like this" }
        assertEquals("[]", api(demo[0], demo[1], "GET", "api/v1/messages/1/likes.json").trim())
    } finally {
        // a failed run must not leave Demo's like behind for the reruns
        runCatching { Regex("\"relationId\":(\\d+)").findAll(api(demo[0], demo[1], "GET", "api/v1/messages/1/likes.json")) }
            .getOrDefault(emptySequence()).forEach { runCatching { api(demo[0], demo[1], "DELETE", "api/v1/likes/" + it.groupValues[1]) } }
    }

    /** An empty comment is not sent; a comment with a @mention and a #hashtag is (the hashtag is then suggested); then it is deleted. */
    @Test fun commentWithMentionAndHashtagThenDelete() {
        val feed = community()
        show(feed, "Easy run by the river")
        viewIn<View>(feed, R.id.writeCommentLayout, "Easy run by the river")!!.performClick()
        AppRun.waitUntil(what = "comments screen") { feed.findViewById<View>(R.id.commentEditText)?.isShown == true }
        val edit = feed.findViewById<EditText>(R.id.commentEditText)
        val send = feed.findViewById<TextView>(R.id.sendTextView)
        send.performClick()
        val list = feed.findViewById<ListView>(R.id.commentsListView)
        assertEquals(0, SocialRun.rows(list))
        edit.requestFocus()
        edit.setSelection(0)
        "Nice one @Sa".forEach { edit.text.insert(edit.selectionStart, it.toString()) }
        AppRun.waitUntil(what = "mention suggestions") { ShadowListPopupWindow.getLatestListPopupWindow()?.isShowing == true }
        val popup = ShadowListPopupWindow.getLatestListPopupWindow()!!
        popup.performItemClick(0)
        " #riverside".forEach { edit.text.insert(edit.selectionStart, it.toString()) }
        send.performClick()
        AppRun.waitUntil(what = "comment stored") { api(sam[0], sam[1], "GET", "api/v1/messages/2.json").contains("riverside") }
        val stored = api(sam[0], sam[1], "GET", "api/v1/messages/2.json")
        assertTrue(stored, stored.contains("\"mentions\":[{\"user\":{\"id\":6"))
        assertEquals(1, SocialRun.rows(list))
        // the new hashtag is kept on the device: typing its start now suggests it
        edit.setSelection(edit.length())
        "#rive".forEach { edit.text.insert(edit.selectionStart, it.toString()) }
        AppRun.waitUntil(what = "hashtag suggestion") {
            ShadowListPopupWindow.getLatestListPopupWindow()?.takeIf { it.isShowing }?.listView?.adapter
                ?.let { a -> a.count == 1 && (a.getItem(0) as? Hashtag)?.name?.contains("riverside") == true } == true
        }
        // a reply with the caret at the start keeps what was typed
        edit.setText("Great class")
        edit.setSelection(0)
        viewIn<View>(feed, R.id.commentContainer, "riverside")!!.performClick()
        AppRun.waitUntil(what = "reply button") { feed.findViewById<View>(R.id.replyImageView)?.isShown == true }
        feed.findViewById<View>(R.id.replyImageView).performClick()
        assertTrue(edit.text.toString(), edit.text.contains("Great class"))
        edit.setText("")
        viewIn<View>(feed, R.id.commentContainer, "riverside")!!.performClick()
        AppRun.waitUntil(what = "selection bar") { feed.findViewById<View>(R.id.deleteImageView)?.isShown == true }
        feed.findViewById<View>(R.id.deleteImageView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil(what = "comment deleted") { !api(sam[0], sam[1], "GET", "api/v1/messages/2.json").contains("riverside") }
        AppRun.waitUntil(what = "comment gone from the list") { SocialRun.rows(list) == 0 }
    }

    /**
     * A status over ten lines ends in a "See more" link to the post; a long comment preview shows its own text, cut, with
     * "[...]"; rows bound again to posts without a class keep no link to the class of the post they showed before.
     */
    @Test fun longPostInReusedRow() {
        val id = Regex("\"id\":(\\d+)").find(samPosts((1..12).joinToString("\n") { "Long day line $it" }))!!.groupValues[1]
        comments(sam, id, "Short one")
        comments(demo, id, "Long " + "word ".repeat(50))
        repeat(3) { samPosts("Short walk $it") }
        val feed = community()
        val list = feed.findViewById<ListView>(R.id.feedListView)
        // scrolled down by hand, the rows that leave the top are bound again to the posts that come in below
        repeat(150) {
            list.scrollListBy(30)
            for (i in 0 until list.childCount) {
                val item = list.getItemAtPosition(list.firstVisiblePosition + i) as? FeedItem ?: continue
                if (item.checkin.planEntry == null) {
                    assertFalse(item.checkin.status, list.getChildAt(i).findViewById<View>(R.id.feedActivityTextView).hasOnClickListeners())
                }
            }
        }
        show(feed, "Long day line 1")
        val preview = viewIn<View>(feed, R.id.commentsView, "Short one")!!.let { c ->
            (0 until (c as android.view.ViewGroup).childCount).map { c.getChildAt(it) as TextView }.first { it.text.startsWith("DEMO") }
        }
        assertTrue(preview.text.toString(), preview.text.contains("Long word") && preview.text.endsWith("[...]"))
        val status = viewIn<TextView>(feed, R.id.statusTextView, "Long day line 1")!!
        AppRun.waitUntil(what = "see more link") { runCatching { SocialRun.tapSpan(status, "See more") }.isSuccess }
        AppRun.waitUntil(what = "comments screen") { feed.findViewById<View>(R.id.commentEditText)?.isShown == true }
    }

    /** Delete one's own post, report someone else's. */
    @Test fun deleteOwnPostReportAnother() {
        api("demo@example.com", "demo1234", "POST", "api/v1/checkins", mapOf("checkin[activity_id]" to "1", "checkin[time]" to "30",
            "checkin[status]" to "Gym post to delete", "checkin[worked_out_at]" to "Mon, 1 Jan 2024 10:00:00"))
        val feed = community()
        show(feed, "Gym post to delete")
        viewIn<View>(feed, R.id.moreImageView, "Gym post to delete")!!.performClick()
        dialogItem("Delete Workout")
        AppRun.waitUntil(what = "post removed") { !SocialRun.shows(feed, "Gym post to delete") }
        show(feed, "Sunrise flow done")
        assertFalse(api("demo@example.com", "demo1234", "GET", "api/v1/users/8/timeline.json").contains("Gym post to delete"))
        viewIn<View>(feed, R.id.moreImageView, "Sunrise flow done")!!.performClick()
        // the report is sent; the backend keeps no record a test can read back
        dialogItem("Report Inappropriate Workout")
    }

    /** A #hashtag in a post opens its page: the stats, then the tagged posts. */
    @Test fun hashtagPageWithStats() {
        val feed = community()
        SocialRun.tapSpan(viewIn(feed, R.id.statusTextView, "Sunrise flow done")!!, "#morning")
        waitShows(feed, "2 workouts")
        waitShows(feed, "Easy run by the river")
        assertTrue(SocialRun.shows(feed, "44.000 total minutes"))
        SocialRun.eachPostOnce(feed.findViewById(R.id.hashtagListView))
    }

    /** A mention brings a notification; it opens the post; its @name opens the profile and its link the browser. */
    @Test fun notificationOpensPostWithMentionAndLink() {
        samPosts("Hi @(1) see www.example.com/plan", mapOf("mentions" to "[{\"user_id\":8,\"reference_id\":1}]"))
        SocialRun.touch()
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "bell") { "notificationImageView" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.notificationImageView).performClick()
        waitShows(main, "mentioned you in a workout.")
        SocialRun.tapRow(main.findViewById(R.id.notificationListView), "mentioned you in a workout")
        waitShows(main, "www.example.com/plan")
        val status = viewIn<TextView>(main, R.id.statusTextView, "www.example.com/plan")!!
        SocialRun.tapSpan(status, "www.example.com/plan")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("http://www.example.com/plan", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.dataString)
        SocialRun.tapSpan(status, "Demo")
        waitShows(main, "Edit profile")
    }
}
