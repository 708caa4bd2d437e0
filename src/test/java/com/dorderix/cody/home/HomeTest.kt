/*
 * UI tests that drive the home screen of the main activity returned by AppRun.loginHome against
 * the backend replacement, reading what it shows by walking the view tree. views flattens a tree
 * depth-first, texts keeps the text of visible TextViews, row picks the child of the rv_sih list
 * whose visible text holds a header, and tiles and tile look inside that row's nested lists. Each
 * test clicks something and then waits for the result: a tagged fragment, a ViewPager page, or a
 * started activity taken from Robolectric's shadow. One test changes backend data with other
 * users' tokens and undoes it in a finally block.
 */
package com.dorderix.cody.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppRun.http
import com.dorderix.cody.AppRun.token
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.browser.BrowserActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The home page of a logged-in non-subscriber (demo@example.com) against the backend replacement. */
@RunWith(AppTestRunner::class)
class HomeTest {
    /**
     * The reset runs after every test, including failed ones, so the next test starts from a fresh
     * login.
     */
    @After fun tearDown() = AppRun.reset()

    /** Every section fills from the backend, lock badges follow the class's unlock, pull-to-refresh reloads. */
    @Test fun homeSectionsLoadAndRefresh() {
        // The returned activity is the root for every view lookup in this test.
        val main = AppRun.loginHome()
        // Each pair maps a row header to a tile text expected in that row. The rows fill
        // asynchronously, so each pair is polled until it appears rather than checked once.
        mapOf("Start moving" to "Yoga", "Mindfulness" to "Meditate", "Instructors" to "Ana Reyes",
            "Gear up" to "Yoga mat", "Playlists" to "Quick Reset").forEach { (row, tile) ->
            AppRun.waitUntil(what = "$tile in $row") { tile(main, row, tile) != null }
        }
        // These rows only need to have some tile, not a particular one.
        for (row in listOf("Daily meditation", "New Classes", "New series", "Most Popular"))
            AppRun.waitUntil(what = "tiles in $row") { tiles(main, row).isNotEmpty() }
        // Exactly five billboard pages are expected; billboardOpensSeriesCoachAndLink relies on
        // pages 0, 1 and 4.
        assertEquals(5, main.findViewById<ViewPager>(R.id.vp_billboard).adapter!!.count)
        assertEquals(View.GONE, main.findViewById<View>(R.id.take_survey_view).visibility)
        // A non-subscriber sees the lock badge on every class that the backend does not unlock for her.
        val unlocked = unlockedClasses(token("demo@example.com", "demo1234"))
        // Only class rows are checked; playlists, instructors and gear have no unlock flag in the
        // backend's class list.
        val classes = listOf("Daily meditation", "New Classes", "Most Popular").flatMap { tiles(main, it) }
        for (t in classes) {
            val title = t.findViewById<TextView>(R.id.tv_title).text.toString()
            assertEquals("lock badge of $title", unlocked[title] != true, lockShown(t))
        }
        // Requires at least one badge, so the data really tests the locked case and not only
        // unlocked classes.
        assertTrue(classes.any(::lockShown))

        // Three other users follow "Wind Down", which makes it the most followed playlist.
        val fans = listOf("sam@example.com" to "samsam12", "kim@example.com" to "kimkim12", "lee@example.com" to "leelee12").map { token(it.first, it.second) }
        // The finally block removes the follows even when an assertion fails, so other tests still
        // see the original playlist order.
        try {
            fans.forEach { http("POST", "api/v1/playlists/pl-wind-down/followers", it) }
            val swipe = main.findViewById<SwipeRefreshLayout>(R.id.fragHome_x_swp)
            // The refresh is only triggered once the first load has finished and the spinner has
            // stopped.
            AppRun.waitUntil(what = "first load done") { !swipe.isRefreshing }
            // A pull ends in this listener, called from the spinner view's onAnimationEnd, which Robolectric never runs.
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Position 0 of the Playlists row shows Wind Down only after the reload has picked up
            // the three new followers.
            AppRun.waitUntil(what = "refreshed playlists") { firstTitle(main, "Playlists") == "Wind Down" }
        } finally {
            // DELETE with each fan's token removes the follow that the same fan made above.
            fans.forEach { http("DELETE", "api/v1/playlists/pl-wind-down/followers", it) }
        }
    }

    /** Billboard pages open their series, their coach and their link in the in-app browser. */
    @Test fun billboardOpensSeriesCoachAndLink() {
        val main = AppRun.loginHome()
        // billboardPage waits for enough pages, selects the index and returns the page that shows
        // the title; clicking it opens a series inside the same activity.
        billboardPage(main, 0, "Morning Flow").performClick()
        AppRun.waitUntil(what = "series screen") {
            // The series screen counts as shown only when the fragment tagged trainingPlanFragment
            // has a view that shows the series title.
            main.supportFragmentManager.findFragmentByTag("trainingPlanFragment")?.view?.let { "Morning Flow" in texts(it) } == true
        }
        billboardPage(main, 1, "Meet Ben").performClick()
        // peekNextStartedActivity leaves the intent queued, so it is still there for AppRun.follow
        // on the next line.
        AppRun.waitUntil(what = "coach screen") { shadowOf(main).peekNextStartedActivity() != null }
        val coach = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "coach name") { texts(coach.window.decorView).any { "Ben" in it } }
        billboardPage(main, 4, "Need help?").performClick()
        AppRun.waitUntil(what = "browser") { shadowOf(main).peekNextStartedActivity() != null }
        val browser = AppRun.follow(main, BrowserActivity::class.java)
        // The help page loads in the app's own WebView, at the backend's base URL followed by
        // "help".
        assertEquals(AppRun.backend.baseUrl() + "help", shadowOf(browser.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    /** A class tile opens the class, a playlist tile the playlist, a style card the filtered Classes tab. */
    @Test fun homeTilesOpenTheirContent() {
        val main = AppRun.loginHome()
        // The tile has to be waited for before the click below.
        AppRun.waitUntil(what = "playlist tile") { tile(main, "Playlists", "Quick Reset") != null }
        tile(main, "Playlists", "Quick Reset")!!.performClick()
        AppRun.waitUntil(what = "playlist screen") {
            main.supportFragmentManager.findFragmentByTag("PlaylistFragment")?.view?.let { "Quick Reset" in texts(it) } == true
        }
        // Back closes the playlist screen so that the home rows are in view again.
        main.onBackPressed()
        // A "Start moving" style card switches the main pager to the Classes tab (index 1) instead
        // of opening a new screen.
        tile(main, "Start moving", "Yoga")!!.performClick()
        AppRun.waitUntil(what = "Classes tab") { tab(main) == 1 }
        // The home button brings the pager back to the home tab before the class rows are read.
        main.findViewById<View>(R.id.home).performClick()
        AppRun.waitUntil(what = "class tile") { tiles(main, "New Classes").isNotEmpty() }
        // The title is read before the click so that the class screen can be matched against it.
        val title = tiles(main, "New Classes")[0].findViewById<TextView>(R.id.tv_title).text.toString()
        tiles(main, "New Classes")[0].performClick()
        val screen = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "class screen") { texts(screen.window.decorView).any { title in it } }
    }

    /** "Browse classes", "See all" (Most Popular) and "Browse series" switch tabs with their sort. */
    @Test fun seeAllLinksOpenSortedTabs() {
        val main = AppRun.loginHome()
        // Both rows have to exist before their links are clicked.
        AppRun.waitUntil(what = "rows") { row(main, "Most Popular") != null && row(main, "New Classes") != null }
        row(main, "New Classes")!!.findViewById<View>(R.id.tv_browse_classes).performClick()
        // The link must switch the tab and also set the sort shown in the Classes header.
        AppRun.waitUntil(what = "Classes tab by Newest") { tab(main) == 1 && sortTitle(main) == "Newest" }
        main.findViewById<View>(R.id.home).performClick()
        AppRun.waitUntil(what = "home") { tab(main) == 0 }
        row(main, "Most Popular")!!.findViewById<View>(R.id.tv_popular_classes_see_all).performClick()
        AppRun.waitUntil(what = "Classes tab by Most Popular") { tab(main) == 1 && sortTitle(main) == "Most Popular" }
        main.findViewById<View>(R.id.home).performClick()
        AppRun.waitUntil(what = "series row") { row(main, "New series") != null }
        // The series link leads to the Series tab, which is index 2 of the main pager.
        row(main, "New series")!!.findViewById<View>(R.id.tv_browse_series).performClick()
        AppRun.waitUntil(what = "Series tab") { tab(main) == 2 }
    }

    /** The "Meditate" tile shows the Classes tab with only short meditation classes, newest first. */
    @Test fun mindfulnessTileFiltersClasses() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "Meditate tile") { tile(main, "Mindfulness", "Meditate") != null }
        tile(main, "Mindfulness", "Meditate")!!.performClick()
        // These are the only titles allowed; containsAll makes the shown list a subset, so not
        // every one of them has to appear.
        val meditation = setOf("Arrive", "Body Scan", "Loving Kindness", "Three Breaths")
        // the tab may show its earlier list first; the filtered one replaces it
        AppRun.waitUntil(what = "only meditation classes") { tab(main) == 1 && classTitles(main).let { it.isNotEmpty() && meditation.containsAll(it) } }
        assertEquals("Newest", sortTitle(main))
    }

    /** Instructors "See all" lists every coach; one opens that coach's screen. */
    @Test fun exploreInstructorsThenCoach() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "Instructors row") { tile(main, "Instructors", "Ana Reyes") != null }
        row(main, "Instructors")!!.findViewById<View>(R.id.tv_see_all).performClick()
        // The grid is stored from inside the polling lambda, so the fragment view that satisfied
        // the wait is kept for the click below.
        var grid: View? = null
        AppRun.waitUntil(what = "all instructors") {
            grid = main.supportFragmentManager.findFragmentByTag("exploreCategoryFragment")?.view
            grid?.let { g -> listOf("Ana Reyes", "Ben Okafor", "Chloe Martin", "Dev Patel", "Emma Laine").all { it in texts(g) } } == true
        }
        // The text view holding the name is not itself clickable, so the loop walks up the parents
        // to the nearest view that has a click listener.
        var v: View? = views(grid!!).first { it is TextView && it.isShown && it.text.toString() == "Chloe Martin" }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        val coach = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "coach name") { texts(coach.window.decorView).any { "Chloe" in it } }
    }

    /** A gear-up tile opens its link in the browser. */
    @Test fun gearTileOpensBrowser() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "gear tile") { tile(main, "Gear up", "Cork blocks") != null }
        tile(main, "Gear up", "Cork blocks")!!.performClick()
        // No wait is used here, so the browser intent must already be started when performClick
        // returns. nextStartedActivity removes the intent from the queue.
        val intent = shadowOf(main).nextStartedActivity
        // The gear link goes to an outside browser through ACTION_VIEW, not to the in-app
        // BrowserActivity that the billboard link uses.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(AppRun.backend.baseUrl() + "shop/blocks", intent.dataString)
    }

    // ---- what the home screen shows ----
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Direct children only, in the order of their indexes.
     */
    private fun children(g: ViewGroup) = (0 until g.childCount).map(g::getChildAt)

    /**
     * Views that are not shown are left out, so text in hidden views never matches.
     */
    private fun texts(root: View) = views(root).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    /** The home row whose header shows [title]. */
    private fun row(main: Activity, title: String): View? =
        main.findViewById<RecyclerView>(R.id.rv_sih)?.let { rv -> children(rv).firstOrNull { title in texts(it) } }

    /** The tiles in a row's inner list. */
    private fun tiles(main: Activity, rowTitle: String): List<View> =
        row(main, rowTitle)?.let { r -> views(r).filterIsInstance<RecyclerView>().flatMap { children(it) } } ?: emptyList()

    /**
     * The first tile in the row whose visible text includes the given text, or null while the row
     * or tile is not there yet.
     */
    private fun tile(main: Activity, rowTitle: String, text: String) = tiles(main, rowTitle).firstOrNull { text in texts(it) }

    /**
     * Uses btn_locked when the tile layout has it, else layout_locked; the result is whether that
     * view is actually shown.
     */
    private fun lockShown(tile: View) = (tile.findViewById<View>(R.id.btn_locked) ?: tile.findViewById(R.id.layout_locked)).isShown

    /**
     * Reads only the first nested list of the row and its holder at adapter position 0, so it is
     * null while that item is not laid out.
     */
    private fun firstTitle(main: Activity, rowTitle: String): String? =
        row(main, rowTitle)?.let { r -> views(r).filterIsInstance<RecyclerView>().firstOrNull() }
            ?.findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it).firstOrNull() }

    /**
     * The page count is waited for first, because currentItem cannot select a page the adapter
     * does not have yet.
     */
    private fun billboardPage(main: Activity, index: Int, title: String): View {
        val pager = main.findViewById<ViewPager>(R.id.vp_billboard)
        AppRun.waitUntil(what = "billboard") { (pager.adapter?.count ?: 0) > index }
        pager.currentItem = index
        var page: View? = null
        // page is set inside the lambda, so the page that ended the wait is the one returned.
        AppRun.waitUntil(what = "billboard page $title") { page = children(pager).firstOrNull { title in texts(it) }; page != null }
        return page!!
    }

    /**
     * The main pager's current page: 0 is home, 1 the Classes tab and 2 the Series tab in these
     * tests.
     */
    private fun tab(main: Activity) = main.findViewById<ViewPager>(R.id.pager).currentItem

    /** The sort shown in the Classes tab's header. */
    private fun sortTitle(main: Activity): String? =
        views(main.window.decorView).filter { it.id == R.id.sortTypeTextView && it.isShown }
            .mapNotNull { (it as TextView).text?.toString() }.firstOrNull { it.isNotEmpty() }

    /**
     * Visible class titles in the Classes tab's list, in view-tree order.
     */
    private fun classTitles(main: Activity): List<String> =
        views(main.findViewById(R.id.fragClassesx_rv)).filter { it.id == R.id.class_title && it.isShown }
            .map { (it as TextView).text.toString() }

    // ---- other users' actions, straight to the backend ----
    /** Each class's title and whether the backend unlocks it for the bearer of [token]. */
    private fun unlockedClasses(token: String): Map<String, Boolean> =
        JsonParser.parseString(http("GET", "api/v2/plan_entries?per_page=100", token)).asJsonArray
            .map { it.asJsonObject }.associate { it["title"].asString to it["unlocked"].asBoolean }
}
