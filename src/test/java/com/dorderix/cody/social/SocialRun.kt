package com.dorderix.cody.social

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import com.dorderix.cody.AppRun
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.view.activities.ContentActivity
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** What the social tests share: another user's actions over the backend's API, menu entries, list rows. */
internal object SocialRun {
    /** Calls the backend as [email] (password grant), as that user's own app would; returns the body. */
    fun api(email: String, password: String, method: String, path: String, form: Map<String, String> = emptyMap()): String =
        AppRun.http(method, path, AppRun.token(email, password),
            form.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.takeIf { form.isNotEmpty() })

    /** Opens a side-menu entry from the home toolbar; returns the ContentActivity it starts. */
    fun menu(main: Activity, item: Int): ContentActivity {
        AppRun.waitUntil(what = "menu button") { "menuImageButton" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.menuImageButton).performClick()
        AppRun.waitUntil(what = "side menu") { "communityTextView" in AppRun.visibleIds(main) }
        // the menu loads the user and builds its screens on a worker thread once it has started
        val until = System.currentTimeMillis() + 1500
        AppRun.waitUntil { System.currentTimeMillis() > until }
        main.findViewById<View>(item).performClick()
        AppRun.waitUntil(what = "menu entry to open") { shadowOf(main).peekNextStartedActivity() != null }
        touch()
        return AppRun.follow(main, ContentActivity::class.java)
    }

    /**
     * Windows made from now on are in touch mode, as under a finger (Robolectric resets it after each test).
     * Out of touch mode a ListView selects its first selectable row, which scrolls a list's header
     * (profile, hashtag stats) out of sight.
     */
    fun touch() = InstrumentationRegistry.getInstrumentation().setInTouchMode(true)

    /** The rows a list's adapter holds, headers and footers left out. */
    /** Fails if [list] holds a post twice, once a second of real time let any further answer come in. */
    fun eachPostOnce(list: ListView) {
        AppRun.idle(1000)
        val ids = (0 until list.count).mapNotNull { (list.getItemAtPosition(it) as? FeedItem)?.feedId }
        org.junit.Assert.assertEquals(ids.distinct(), ids)
    }

    fun rows(list: ListView): Int = (list.adapter as? HeaderViewListAdapter)?.wrappedAdapter?.count ?: list.adapter?.count ?: 0

    fun shows(a: Activity, text: String) = AppRun.screen(a).any { text in it }

    fun waitShows(a: Activity, text: String) = try {
        AppRun.waitUntil(what = "\"$text\" on screen") { shows(a, text) }
    } catch (e: IllegalStateException) {
        throw AssertionError("timed out waiting for \"$text\"; the screen:\n" + AppRun.screen(a).joinToString("\n"))
    }

    /** The first visible view with [id] whose subtree shows [text]. */
    fun <T : View> viewIn(a: Activity, id: Int, text: String): T? {
        val root = a.window.decorView
        return all(root).filter { it.isShown }.mapNotNull { row ->
            if (all(row).any { (it as? TextView)?.text?.contains(text) == true }) row.findViewById<T>(id) else null
        }.lastOrNull()
    }

    /** Scrolls the feed [list] to the post whose status holds [text], until the screen shows it. */
    fun reveal(a: Activity, list: ListView, text: String) = AppRun.waitUntil(what = "post \"$text\"") {
        val at = (0 until list.count).firstOrNull { (list.getItemAtPosition(it) as? FeedItem)?.checkin?.status?.contains(text) == true }
        if (at != null && !shows(a, text)) list.setSelection(at)
        shows(a, text)
    }

    /** The calendar's day labels that take a tap (days with workouts), by their text. */
    fun markedDays(a: Activity): Map<String, TextView> {
        val ids = setOf(R.id.dayOne, R.id.dayTwo, R.id.dayThree, R.id.dayFour, R.id.dayFive, R.id.daySix, R.id.daySeven)
        return all(a.window.decorView).filter { it.id in ids && it.isShown && it.hasOnClickListeners() }
            .map { it as TextView }.associateBy { it.text.toString() }
    }

    /** Taps the row of [list] that shows [text]. */
    fun tapRow(list: ListView, vararg text: String) {
        fun hit(v: View) = rowText(v).let { t -> text.all { t.contains(it, true) } }
        AppRun.waitUntil(what = "row ${text.toList()}") { (0 until list.childCount).any { hit(list.getChildAt(it)) } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { hit(it) }
        val at = list.getPositionForView(row)
        list.performItemClick(row, at, list.getItemIdAtPosition(at))
    }

    /** [v] and every view below it, depth-first. */
    private fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())

    private fun rowText(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is android.view.ViewGroup -> (0 until v.childCount).joinToString(" ") { rowText(v.getChildAt(it)) }
        else -> ""
    }

    /** Taps the link span whose text is [text] inside [tv], as a finger on the link does. */
    fun tapSpan(tv: TextView, text: String) {
        val s = tv.text as Spanned
        val span = s.getSpans(0, s.length, ClickableSpan::class.java).first { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString().contains(text, true) }
        span.onClick(tv)
    }
}
