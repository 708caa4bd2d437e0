package com.dorderix.cody.home

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.view.activities.ContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Area B: the home page of a logged-in non-subscriber (demo@example.com) against the backend replacement. */
@RunWith(AppTestRunner::class)
class HomeJobsTest {
    @After fun tearDown() = AppRun.reset()

    /** B4: "Browse classes", "See all" (Most Popular) and "Browse series" switch tabs with their sort. */
    @Test fun seeAllLinksOpenSortedTabs() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "rows") { row(main, "Most Popular") != null && row(main, "New Classes") != null }
        row(main, "New Classes")!!.findViewById<View>(R.id.tv_browse_classes).performClick()
        AppRun.waitUntil(what = "Classes tab by Newest") { tab(main) == 1 && sortTitle(main) == "Newest" }
        main.findViewById<View>(R.id.home).performClick()
        AppRun.waitUntil(what = "home") { tab(main) == 0 }
        row(main, "Most Popular")!!.findViewById<View>(R.id.tv_popular_classes_see_all).performClick()
        AppRun.waitUntil(what = "Classes tab by Most Popular") { tab(main) == 1 && sortTitle(main) == "Most Popular" }
        main.findViewById<View>(R.id.home).performClick()
        AppRun.waitUntil(what = "series row") { row(main, "New series") != null }
        row(main, "New series")!!.findViewById<View>(R.id.tv_browse_series).performClick()
        AppRun.waitUntil(what = "Series tab") { tab(main) == 2 }
    }

    /** B7: a gear-up tile opens its link in the browser. */
    @Test fun gearTileOpensBrowser() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "gear tile") { tile(main, "Gear up", "Cork blocks") != null }
        tile(main, "Gear up", "Cork blocks")!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(AppRun.backend.baseUrl() + "shop/blocks", intent.dataString)
    }

    // ---- what the home screen shows ----
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun children(g: ViewGroup) = (0 until g.childCount).map(g::getChildAt)

    private fun texts(root: View) = views(root).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    /** The home row whose header shows [title]. */
    private fun row(main: Activity, title: String): View? =
        main.findViewById<RecyclerView>(R.id.rv_sih)?.let { rv -> children(rv).firstOrNull { title in texts(it) } }

    /** The tiles in a row's inner list. */
    private fun tiles(main: Activity, rowTitle: String): List<View> =
        row(main, rowTitle)?.let { r -> views(r).filterIsInstance<RecyclerView>().flatMap { children(it) } } ?: emptyList()

    private fun tile(main: Activity, rowTitle: String, text: String) = tiles(main, rowTitle).firstOrNull { text in texts(it) }

    private fun firstTitle(main: Activity, rowTitle: String): String? =
        row(main, rowTitle)?.let { r -> views(r).filterIsInstance<RecyclerView>().firstOrNull() }
            ?.findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it).firstOrNull() }

    private fun billboardPage(main: Activity, index: Int, title: String): View {
        val pager = main.findViewById<ViewPager>(R.id.vp_billboard)
        AppRun.waitUntil(what = "billboard") { (pager.adapter?.count ?: 0) > index }
        pager.currentItem = index
        var page: View? = null
        AppRun.waitUntil(what = "billboard page $title") { page = children(pager).firstOrNull { title in texts(it) }; page != null }
        return page!!
    }

    private fun tab(main: Activity) = main.findViewById<ViewPager>(R.id.pager).currentItem

    /** The sort shown in the Classes tab's header. */
    private fun sortTitle(main: Activity): String? =
        views(main.window.decorView).filter { it.id == R.id.sortTypeTextView && it.isShown }
            .mapNotNull { (it as TextView).text?.toString() }.firstOrNull { it.isNotEmpty() }

    private fun classTitles(main: Activity): List<String> =
        views(main.findViewById(R.id.fragClassesx_rv)).filter { it.id == R.id.class_title && it.isShown }
            .map { (it as TextView).text.toString() }

    /** A user's pull-down on the home page. */
    private fun pull(swipe: View) {
        val t = SystemClock.uptimeMillis()
        val x = swipe.width / 2f
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20f, 0))
        for (i in 1..30) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20f + i * 30, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, 920f, 0))
    }

    // ---- other users' actions, straight to the backend ----
    private fun token(email: String, password: String): String {
        val body = http("POST", "oauth/token?grant_type=password&username=$email&password=$password", null)
        return Regex("\"access_token\"\\s*:\\s*\"(\\w+)\"").find(body)!!.groupValues[1]
    }

    private fun http(method: String, path: String, token: String?): String {
        val c = URL(AppRun.backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        return c.inputStream.bufferedReader().readText().also { c.disconnect() }
    }
}
