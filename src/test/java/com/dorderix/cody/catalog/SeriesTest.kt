/*
 * Tests the Series tab and a single series' screens: sorting and a style filter on the list, then
 * a series' three tabs, its intro video, the subscribe path and its coach's pages. seriesTab logs
 * in and waits for all 12 series. openSeries builds on it: it waits until the list stops changing,
 * taps a tile, and returns whichever activity ends up hosting TrainingPlanFragment. Every step
 * after that goes through that host. The screen field tracks the activity under test, so a failing
 * test inside shown dumps it, or main when none is set.
 */
package com.dorderix.cody.catalog

import android.app.Activity
import android.view.View
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.catalog.CatalogSteps.await
import com.dorderix.cody.catalog.CatalogSteps.shown
import com.dorderix.cody.catalog.CatalogSteps.tapRow
import com.dorderix.cody.catalog.CatalogSteps.texts
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.videoPlayer.PlayerActivity
import com.dorderix.cody.view.coach.CoachFragment
import com.dorderix.cody.view.fragments.filterFragment.FilterDetailFragment
import com.dorderix.cody.view.fragments.filterFragment.FilterFragment
import com.dorderix.cody.view.fragments.home.seriesTab.MainSeriesFragment
import com.dorderix.cody.view.fragments.subscription.FreeTrialDetailsFragment
import com.dorderix.cody.view.fragments.training.ExploreCategoryFragment
import com.dorderix.cody.view.fragments.trainingHome.ClassesInSeriesFragment
import com.dorderix.cody.view.fragments.trainingHome.OverViewFragment
import com.dorderix.cody.view.fragments.trainingHome.TrainingPlanFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The Series tab (sort, filter), a series' tabs, its intro video, the subscribe path, its coach's page. */
@RunWith(AppTestRunner::class)
class SeriesTest {
    @After fun tearDown() {
        CatalogSteps.closeAll()
        AppRun.reset()
    }

    private lateinit var main: MainActivity
    private var screen: Activity? = null

    private fun seriesTab(): MainSeriesFragment {
        main = AppRun.loginHome()
        main.findViewById<View>(R.id.categorys).performClick()
        val tab = await(main, MainSeriesFragment::class.java)
        // 12 is the unfiltered series count every test starts from.
        waitCount(tab, 12)
        return tab
    }

    private fun waitCount(tab: MainSeriesFragment, n: Int) =
        AppRun.waitUntil(what = "Showing $n series") { "Showing $n series" in texts(tab.requireView()) }

    /** Taps the series tile [title]; the app opens it in a new ContentActivity (or in place). */
    private fun openSeries(title: String): FragmentActivity {
        val tab = seriesTab()
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.fragCategroyPlans_rv)
        // The list loads from cache and server; a tile's tap reads its series 100 ms later, so tap once it holds still.
        var last: List<String?>? = null
        var still = 0
        AppRun.waitUntil(what = "series list settled") {
            val now = tab.adapter!!.listOfData.map { (it as? Plan)?.title }
            still = if (now == last) still + 1 else 0
            last = now
            still >= 6
        }
        // The row index comes from the settled snapshot. If the title is missing, indexOf gives
        // -1, no row is found, and the wait runs until it fails.
        tapRow(rv, title) { last!!.indexOf(title) }
        // A tile either starts a new activity or shows TrainingPlanFragment inside main, so either
        // outcome ends the wait.
        AppRun.waitUntil(what = "series screen") { shadowOf(main).peekNextStartedActivity() != null || CatalogSteps.frag(main, TrainingPlanFragment::class.java) != null }
        // A started activity must be ContentActivity, which open checks; otherwise the series is
        // shown in main itself.
        val host: FragmentActivity = if (shadowOf(main).peekNextStartedActivity() != null) CatalogSteps.open(main, ContentActivity::class.java) else main
        screen = host
        val plan = await(host, TrainingPlanFragment::class.java)
        AppRun.waitUntil(what = "\"$title\" shown") { title in texts(plan.requireView()) }
        return host
    }

    @Test fun browseSortAndFilterSeries() = shown("series-browse", { screen ?: main }) {
        val tab = seriesTab()
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.fragCategroyPlans_rv)
        rv.findViewById<View>(R.id.sortingLayout).performClick()
        AppRun.waitUntil(what = "sort choices") { main.findViewById<ListView>(R.id.optionsListView)?.childCount ?: 0 > 2 }
        val options = main.findViewById<ListView>(R.id.optionsListView)
        // On this tab the A-Z choice is at index 2, not 3 as on the Classes tab.
        options.performItemClick(options.getChildAt(2), 2, 2) // A-Z
        // Position 0 is not a series, so position 1 holds the first series in A-Z order.
        AppRun.waitUntil(what = "A-Z order") { (tab.adapter!!.listOfData.getOrNull(1) as? Plan)?.title == "Barre Basics" }

        // Style Mindfulness › Breathwork.
        tab.requireView().findViewById<View>(R.id.fragCategoryPlansFilterButton).performClick()
        val content = CatalogSteps.open(main, ContentActivity::class.java).also { screen = it }
        // The Styles filter is two-level: a parent category from the main list, then a child from
        // the second list.
        tapRow(await(content, FilterFragment::class.java).requireView().findViewById(R.id.fragSeriesFilter_rv), "Styles")
        val styles = await(content, FilterDetailFragment::class.java).requireView()
        tapRow(styles.findViewById(R.id.fragClassesStylesCategory_rv_main), "Mindfulness")
        tapRow(styles.findViewById(R.id.fragClassesStylesCategory_rv_children), "Breathwork")
        styles.findViewById<View>(R.id.applyButton).performClick()
        AppRun.waitUntil(what = "filter closed") { content.isFinishing }
        // Breathwork matches exactly one series, which must be the first after position 0.
        waitCount(tab, 1)
        assertEquals("Breathe Easy", (tab.adapter!!.listOfData[1] as Plan).title)
    }

    @Test fun seriesTabsIntroVideoAndSubscribe() = shown("series-tabs", { screen ?: main }) {
        val host = openSeries("Strong Vinyasa")
        val plan = await(host, TrainingPlanFragment::class.java).requireView()
        val tabs = plan.findViewById<TabLayout>(R.id.frag_training_plan_tabLayout)
        AppRun.waitUntil(what = "three tabs") { tabs.tabCount == 3 }
        val overview = await(host, OverViewFragment::class.java).requireView()
        AppRun.waitUntil(what = "coach card") { "More by Ben Okafor" in texts(overview) }

        // The intro video plays as entry -100 of the player.
        CatalogSteps.settle(500)
        overview.findViewById<View>(R.id.playImageView).performClick()
        AppRun.waitUntil(what = "player") { shadowOf(host).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent from the queue. The player is never built; only
        // its intent is checked.
        val player = shadowOf(host).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // Defaulting to 0 makes a missing planEntryId extra fail the check.
        assertEquals(-100, player.getIntExtra("planEntryId", 0))

        tabs.getTabAt(1)!!.select()
        val classes = await(host, ClassesInSeriesFragment::class.java).requireView()
        // startsWith is used because a class row's text can carry more after its title.
        AppRun.waitUntil(what = "the series' classes") { texts(classes).any { it.startsWith("Heat Builder") } }
        tabs.getTabAt(2)!!.select()
        await(host, FeedFragment::class.java)

        // A non-subscriber's "Subscribe" leads to the free-trial screen (no purchase, no subscription).
        assertTrue("Subscribe" in texts(plan.findViewById(R.id.subscribeLayout)))
        plan.findViewById<View>(R.id.subscribeLayout).performClick()
        await(host, FreeTrialDetailsFragment::class.java)
    }

    @Test fun coachPageFromTheSeries() = shown("coach-page", { screen ?: main }) {
        val host = openSeries("Strong Vinyasa")
        val overview = await(host, OverViewFragment::class.java).requireView()
        AppRun.waitUntil(what = "coach card") { overview.findViewById<View>(R.id.coachInfoContainer) != null }
        overview.findViewById<View>(R.id.coachInfoContainer).performClick()
        // The coach page opens in a new ContentActivity started by the host, whether that host is
        // main or a content screen.
        val content = CatalogSteps.open(host, ContentActivity::class.java).also { screen = it }
        val coach = await(content, CoachFragment::class.java).requireView()
        AppRun.waitUntil(what = "coach header") { texts(coach).any { "Ben" in it } }
        // Classes tab: Ben's ten classes; Series tab: his three series.
        AppRun.waitUntil(what = "his classes") { "Showing 10 classes" in texts(coach) }
        coach.findViewById<TabLayout>(R.id.coach_tab_layout).getTabAt(1)!!.select()
        AppRun.waitUntil(what = "his series") { "Showing 3 series" in texts(coach) }
    }

    /** "More by" the coach opens the category screen under his name, listing his series. */
    @Test fun moreByTheCoach() = shown("more-by-coach", { screen ?: main }) {
        val host = openSeries("Strong Vinyasa")
        val overview = await(host, OverViewFragment::class.java).requireView()
        AppRun.waitUntil(what = "more by") { "More by Ben Okafor" in texts(overview) }
        overview.findViewById<View>(R.id.txt_more_by_coach).performClick()
        // Unlike the coach card, the "More by" link starts no activity: the category screen
        // appears in the same host.
        val more = await(host, ExploreCategoryFragment::class.java).requireView()
        AppRun.waitUntil(what = "his section") { "Ben Okafor" in texts(more) }
        AppRun.waitUntil(what = "his series") { texts(more).containsAll(listOf("Strong Vinyasa", "Breathe Easy", "Handstand Journey")) }
    }
}
