package com.dorderix.cody.social

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ListView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.social.SocialRun.waitShows
import com.echo.holographlibrary.BarGraph
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.text.DecimalFormat

/** The stats tab: the per-activity totals and the weekly bar graph drawn by the holographlibrary stand-in. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StatsTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun statsListAndWeeklyBars() = try {
        SocialRun.api("demo@example.com", "demo1234", "POST", "api/v1/checkins", mapOf("checkin[activity_id]" to "2", "checkin[time]" to "40", "checkin[distance]" to "5", "checkin[status]" to "Stats run"))
        SocialRun.api("demo@example.com", "demo1234", "POST", "api/v1/settings/units", mapOf("user[metric_units]" to "true"))
        val a = SocialRun.menu(AppRun.loginHome(), R.id.myProfileTextView)
        waitShows(a, "Edit profile")
        a.findViewById<View>(R.id.calendarTextView).performClick()
        AppRun.waitUntil(what = "calendar and stats") { a.findViewById<View>(R.id.statsTabLayout)?.isShown == true }
        a.findViewById<View>(R.id.statsTabLayout).performClick()
        AppRun.waitUntil(what = "stats list") { SocialRun.rows(a.findViewById<ListView>(R.id.statsListView) ?: return@waitUntil false) > 0 }
        waitShows(a, "Total Workouts")
        // a metric user reads the total distance in km, as the backend counts it
        val km = Regex("\"value_km\":([0-9.]+)").find(SocialRun.api("demo@example.com", "demo1234", "GET", "api/v1/users/8/stats.json").substringAfter("Total distance"))!!
        waitShows(a, DecimalFormat("0.#").format(km.groupValues[1].toDouble()) + " km")
        val graph = a.findViewById<BarGraph>(R.id.graph)
        AppRun.waitUntil(what = "graph laid out") { graph.width > 0 && graph.height > 0 }
        val bmp = Bitmap.createBitmap(graph.width, graph.height, Bitmap.Config.ARGB_8888)
        graph.draw(Canvas(bmp))
        // four weeks, oldest first: only this week (the last quarter) has a workout, so only there a black bar stands
        fun black(from: Int, to: Int) = (from until to).sumOf { x -> (0 until bmp.height).count { y -> bmp.getPixel(x, y) == Color.BLACK } }
        val q = bmp.width / 4
        assertTrue("this week's bar", black(3 * q, bmp.width) > q * bmp.height / 4)
        assertTrue("empty weeks stay low", black(0, q) < q * bmp.height / 20)
    } finally {
        SocialRun.api("demo@example.com", "demo1234", "POST", "api/v1/settings/units", mapOf("user[metric_units]" to "false")) // the seeded user is shared by other tests
    }
}
