/*
 * Drives the My Practice area and playlist screens through the real UI after logging in, seeding
 * or clearing backend state first with raw `http` calls. Each test reaches the screen through
 * `openMyPractice`, locates fragments with `frag`/`allFragments`, and polls with
 * `AppRun.waitUntil` until the expected text appears. Text checks go through `texts`, which
 * collects only shown, non-blank `TextView` text. Taps go through `tapText`, which climbs from the
 * matching text to a clickable ancestor or list row. Backend changes persist between tests, so
 * tests that change Demo's data empty it first or undo it in `finally`.
 */
package com.dorderix.cody.practice

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppRun.http
import com.dorderix.cody.AppRun.token
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.ScreenDump
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.MyClassesFragment
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.MyPlayListsFragment
import com.dorderix.cody.view.fragments.home.myPractice.myPracticeFragments.MySeriesFragment
import com.dorderix.cody.view.fragments.planEntry.PlanEntryFragment
import com.dorderix.cody.view.playlist.PlaylistFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** My Practice and playlists, driven from the launcher against the backend replacement. */
@RunWith(AppTestRunner::class)
class PracticeTest {
    /**
     * Runs after every test, passed or failed; backend data is not covered, which is why some
     * tests clean it up themselves.
     */
    @After fun tearDown() = AppRun.reset()

    @get:Rule val dump = ScreenDump()

    /** What Sam added (a series, a class, a playlist he follows) fills its tab; the sort popup and the row mode work. */
    @Test fun myPracticeListsWhatTheUserAdded() {
        // The token call takes the email URL-encoded (`%40` for `@`), while `login` below takes it
        // plain.
        val sam = token("sam%40example.com", "samsam12")
        // The subscription and the favorite are made before login, so the first load of My
        // Practice already includes them; the followed playlist checked later is not added here.
        http("POST", "api/v1/plan_subscriptions", sam, "plan_id=1")
        http("POST", "api/v1/favorites", sam, "plan_entry_id=401")
        val main = AppRun.login("sam@example.com", "samsam12") as FragmentActivity
        openMyPractice(main)
        // The Series tab is the one shown on opening, so its fragment is already the first
        // `MySeriesFragment` with a view.
        val series = main.frag<MySeriesFragment>().requireView()
        AppRun.waitUntil(what = "my series") { "Morning Flow" in texts(series) }

        series.findViewById<View>(R.id.sortingLayout).performClick()
        AppRun.waitUntil(what = "sort popup") { "A-Z" in texts(main.window.decorView) }
        main.tapText("A-Z")
        AppRun.waitUntil(what = "sorted") { series.findViewById<TextView>(R.id.sortTypeTextView).text.toString() == "A-Z" }
        series.findViewById<View>(R.id.rowsImageButton).performClick()
        // Row mode is confirmed by the grid collapsing to one span, not by any label.
        AppRun.waitUntil(what = "rows") { (series.findViewById<RecyclerView>(R.id.fragSeriesRecycle).layoutManager as GridLayoutManager).spanCount == 1 }
        assertTrue("Morning Flow" in texts(series))

        // Tab positions: 0 is series, 1 is classes, 2 is playlists, matching the fragments awaited
        // after each `select()`.
        val tabs = main.findViewById<TabLayout>(R.id.my_practice_tab_layout)
        tabs.getTabAt(1)!!.select()
        AppRun.waitUntil(what = "my classes") { "Five Minute Burn" in texts(main.frag<MyClassesFragment>().requireView()) }
        tabs.getTabAt(2)!!.select()
        AppRun.waitUntil(what = "my playlists") { "Quick Reset" in texts(main.frag<MyPlayListsFragment>().requireView()) }
    }

    /** An empty My Practice shows its placeholders; the playlists one opens the featured playlists, sortable. */
    @Test fun browseFeaturedPlaylistsFromEmptyMyPractice() {
        // Other tests add to Demo's practice in the same run: empty it first.
        val t = token("demo%40example.com", "demo1234")
        // The regex reads ids straight from the JSON text without parsing it, for objects whose
        // `id` comes just before `plan`; for example `{"id":12,"plan":…` leads to `DELETE
        // api/v1/plan_subscriptions/12`.
        Regex("\\{\"id\":(\\d+),\"plan\":").findAll(http("GET", "api/v1/plans/subscriptions", t)).forEach { http("DELETE", "api/v1/plan_subscriptions/${it.groupValues[1]}", t) }
        Regex("\\{\"id\":(\\d+),\"orderby\"").findAll(http("GET", "api/v1/favorites", t)).forEach { http("DELETE", "api/v1/favorites/${it.groupValues[1]}", t) }
        // Unfollows the one playlist the other tests follow, whether or not it is currently
        // followed.
        http("DELETE", "api/v1/playlists/pl-strong-week/followers", t)
        val main = AppRun.loginHome()
        openMyPractice(main)
        val playlists = main.frag<MyPlayListsFragment>().requireView()
        AppRun.waitUntil(what = "placeholders") {
            listOf(MySeriesFragment::class, MyClassesFragment::class, MyPlayListsFragment::class).all { k ->
                main.allFragments().first { k.isInstance(it) }.requireView().findViewById<View>(R.id.feedPlaceholderView).isShown
            }
        }
        // The uppercased string resource is compared with the raw text held by the view.
        assertTrue(texts(playlists).contains(main.getString(R.string.base_plan_no_saved_playlists).uppercase()))
        playlists.findViewById<View>(R.id.placeholderButtonTextView).performClick()
        val explore = AppRun.follow(main, ContentActivity::class.java)
        val featured = arrayOf("Quick Reset", "Strong Week", "Wind Down")
        // The first row: most popular first, then newest first once sorted so.
        AppRun.waitUntil(what = "featured playlists") { order(explore.window.decorView, *featured) == listOf("Quick Reset", "Strong Week") }
        explore.findViewById<View>(R.id.sortingLayout).performClick()
        AppRun.waitUntil(what = "sort popup") { "Newest" in texts(explore.window.decorView) }
        explore.tapText("Newest")
        AppRun.waitUntil(what = "newest first") { order(explore.window.decorView, *featured) == listOf("Wind Down", "Quick Reset") }
    }

    /** A followed playlist opens from My Practice with its header and classes; a class opens its screen. */
    @Test fun viewPlaylistAndOpenItsClass() {
        val main = AppRun.login("sam@example.com", "samsam12") as FragmentActivity
        openMyPractice(main)
        main.findViewById<TabLayout>(R.id.my_practice_tab_layout).getTabAt(2)!!.select()
        AppRun.waitUntil(what = "my playlists") { "Quick Reset" in texts(main.frag<MyPlayListsFragment>().requireView()) }
        // Scoping the tap to the playlists fragment keeps it from hitting a "Quick Reset" shown
        // elsewhere in the activity.
        main.tapText("Quick Reset", main.frag<MyPlayListsFragment>().requireView())
        AppRun.waitUntil(what = "playlist") { main.allFragments().any { it is PlaylistFragment && it.view != null } }
        val playlist = main.frag<PlaylistFragment>().requireView()
        val classes = playlist.findViewById<RecyclerView>(R.id.class_list)
        // Waits for both the adapter count (four classes) and a bound title, since the count can
        // arrive before the rows are drawn.
        AppRun.waitUntil(what = "playlist classes") { classes.adapter?.itemCount == 4 && "Wake Up Flow" in texts(classes) }
        val screen = texts(playlist)
        // The screen's text list is the failure message, so a miss shows what was actually
        // displayed.
        assertTrue(screen.toString(), screen.containsAll(listOf("Four short classes for a midday break.", "Created by Ana Reyes", "Remove from practice")))
        main.tapText("Wake Up Flow", classes)
        AppRun.waitUntil(what = "class screen") { main.allFragments().any { it is PlanEntryFragment && it.isResumed } }
    }

    /** Demo adds a featured playlist to her practice and removes it again; the backend and My Practice follow. */
    @Test fun followAndUnfollowPlaylist() {
        val t = token("demo%40example.com", "demo1234")
        // The `finally` block unfollows the playlist even when an assertion or wait fails midway.
        try {
            val main = AppRun.loginHome()
            openMyPractice(main)
            val mine = main.frag<MyPlayListsFragment>().requireView()
            // `mine` is kept and checked again later, after the follow, to show that the same view
            // reloads.
            AppRun.waitUntil(what = "empty playlists") { mine.findViewById<View>(R.id.feedPlaceholderView).isShown }
            mine.findViewById<View>(R.id.placeholderButtonTextView).performClick()
            val explore = AppRun.follow(main, ContentActivity::class.java)
            AppRun.waitUntil(what = "featured playlists") { "Strong Week" in texts(explore.window.decorView) }
            explore.tapText("Strong Week")
            AppRun.waitUntil(what = "add button") { "Add to practice" in texts(explore.window.decorView) }
            // The page shows the explore list's copy at once and then the playlist request's answer, which the app
            // caches before binding; tapped before that answer, the answer (read before the follow) rebinds the
            // button. A user taps a loaded page.
            val cache = explore.getSharedPreferences("MyPrefsFile", 0)
            // `SinglePlaylist` followed by the playlist id is the key under which the playlist
            // answer is cached; its presence marks that answer as received.
            AppRun.waitUntil(what = "playlist loaded") { cache.getString("SinglePlaylistpl-strong-week", null) != null }
            // After caching, the binding still follows; this pause lets it run before the tap.
            AppRun.idle(300)
            explore.tapText("Add to practice")
            AppRun.waitUntil(what = "followed") { "Remove from practice" in texts(explore.window.decorView) }
            // Checks the backend directly, not just the button label, to confirm the follow
            // reached the server.
            assertTrue(http("GET", "api/v1/playlists/following", t).contains("pl-strong-week"))
            AppRun.waitUntil(what = "my practice reloads") { "Strong Week" in texts(mine) }
            AppRun.waitUntil(what = "remove button") { "Remove from practice" in texts(explore.window.decorView) }
            explore.tapText("Remove from practice")
            AppRun.waitUntil(what = "unfollowed") { "Add to practice" in texts(explore.window.decorView) }
            assertTrue(!http("GET", "api/v1/playlists/following", t).contains("pl-strong-week"))
        } finally {
            // a failed run must not leave the playlist followed for the reruns
            http("DELETE", "api/v1/playlists/pl-strong-week/followers", t)
        }
    }

    /**
     * Waits for the bottom tab to exist, taps it, then waits until the My Practice pager is
     * actually shown.
     */
    private fun openMyPractice(main: Activity) {
        AppRun.waitUntil(what = "bottom tabs") { main.findViewById<View>(R.id.myplans) != null }
        main.findViewById<View>(R.id.myplans).performClick()
        AppRun.waitUntil(what = "my practice") { main.findViewById<View>(R.id.fragMyPlansViewPager)?.isShown == true }
    }

    private fun FragmentActivity.allFragments(): List<Fragment> {
        // Depth-first, each fragment before its children, so nested tab fragments inside the pager
        // fragment are included.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(supportFragmentManager)
    }

    /**
     * The first fragment of type `T` whose view exists; throws `NoSuchElementException` if none
     * does yet.
     */
    private inline fun <reified T : Fragment> FragmentActivity.frag(): T = allFragments().filterIsInstance<T>().first { it.view != null }

    /** Texts of the shown TextViews under [root], depth-first. */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // `isShown` needs every ancestor to be visible, so a hidden group's whole subtree is
            // skipped.
            if (!v.isShown) return
            (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let(out::add)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The given titles in the order the screen shows them. */
    private fun order(root: View, vararg titles: String) = texts(root).filter { it in titles }.distinct()

    /** Taps the shown text as a user does: the nearest clickable view that holds it. */
    private fun Activity.tapText(text: String, root: View = window.decorView) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            // Children are searched last to first, so when views overlap the one drawn on top is
            // found.
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(root) ?: error("no \"$text\" on screen")
        // Climbs parents until one has a click listener; list rows usually have none, so an
        // `AbsListView` parent gets an item click for that row instead.
        while (!v.hasOnClickListeners()) {
            val parent = v.parent as View
            if (parent is AbsListView) { parent.performItemClick(v, parent.getPositionForView(v), 0); return }
            v = parent
        }
        // Clicks the nearest ancestor that has its own click listener, as a finger tap there
        // would.
        v.performClick()
    }
}
