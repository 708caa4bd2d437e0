/*
 * Tests the Classes tab: loading and paging its list, sorting and switching between row and grid
 * views, then stacking duration, instructor and intensity filters. Each test logs in through
 * AppRun and opens the tab with classesTab, which waits until every seed class is counted. Filters
 * go through openFilter and apply. Together they open the filter list in a ContentActivity, pick a
 * filter, confirm it and wait for that screen to finish. Expected counts are computed from
 * CatalogSteps.seedClasses rather than fixed numbers. Both tests run inside shown, which writes
 * the visible screen to a file when a step fails.
 */
package com.dorderix.cody.catalog

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.catalog.CatalogSteps.await
import com.dorderix.cody.catalog.CatalogSteps.drag
import com.dorderix.cody.catalog.CatalogSteps.seedClasses
import com.dorderix.cody.catalog.CatalogSteps.shown
import com.dorderix.cody.catalog.CatalogSteps.tapRow
import com.dorderix.cody.catalog.CatalogSteps.texts
import com.dorderix.cody.model.dataStructure.training.FavoritePlanEntry
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.adapters.training.newUi.BaseGridRowAdapter
import com.dorderix.cody.view.fragments.filterFragment.FilterDetailFragment
import com.dorderix.cody.view.fragments.filterFragment.FilterFragment
import com.dorderix.cody.view.fragments.home.classesTab.MainClassesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The Classes tab, its paging, sort and views, and its filters (the duration through the range bar). */
@RunWith(AppTestRunner::class)
class ClassesTest {
    @After fun tearDown() {
        // Destroys, in reverse order, the activities opened through CatalogSteps.open before
        // AppRun.reset runs.
        CatalogSteps.closeAll()
        AppRun.reset()
    }

    private lateinit var main: MainActivity
    /**
     * Holds the filter screen while it is open, so a failing test dumps that screen rather than
     * main.
     */
    private var content: ContentActivity? = null

    private fun classesTab(): MainClassesFragment {
        main = AppRun.loginHome()
        main.findViewById<View>(R.id.classes).performClick()
        val tab = await(main, MainClassesFragment::class.java)
        // The count must equal the whole seed before any paging, sorting or filtering starts.
        waitCount(tab, seedClasses.size)
        return tab
    }

    private fun waitCount(tab: MainClassesFragment, n: Int) =
        AppRun.waitUntil(what = "Showing $n classes") { "Showing $n classes" in texts(tab.requireView()) }

    /**
     * Position 0 of listOfData is skipped because it is not a class. Every later item must be a
     * FavoritePlanEntry with a non-null entry, or the cast or the !! throws.
     */
    private fun titles(tab: MainClassesFragment) =
        tab.adapter!!.listOfData.drop(1).map { (it as FavoritePlanEntry).favoritePlanEntry!!.title }

    /** Filter button → the filter list → [filter] → its detail screen. */
    private fun openFilter(tab: MainClassesFragment, filter: String): FilterDetailFragment {
        // Waits 1.6 s so the app does not drop this tap as too close to the previous one.
        CatalogSteps.pause()
        tab.requireView().findViewById<View>(R.id.fragClassesx_classesFilterButton).performClick()
        content = CatalogSteps.open(main, ContentActivity::class.java)
        val list = await(content!!, FilterFragment::class.java)
        tapRow(list.requireView().findViewById(R.id.fragSeriesFilter_rv), filter)
        return await(content!!, FilterDetailFragment::class.java)
    }

    private fun apply(detail: FilterDetailFragment) {
        detail.requireView().findViewById<View>(R.id.applyFilterButton).performClick()
        // The filter screen finishing is the sign that the filter was accepted; waiting for it
        // keeps the next openFilter from starting too early.
        AppRun.waitUntil(what = "filter screen closed") { content!!.isFinishing }
    }

    @Test fun browseSortPagesAndViews() = shown("classes-browse", { main }) {
        val tab = classesTab()
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.fragClassesx_rv)
        assertEquals("first page", 10, titles(tab).size)
        // Pages hold 10 classes: scrolling to the last item loads the second page and takes the
        // list to 20.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        AppRun.waitUntil(what = "second page") { titles(tab).size == 20 }
        rv.scrollToPosition(0)
        AppRun.waitUntil(what = "sort header") { rv.findViewById<View>(R.id.sortingLayout) != null }

        rv.findViewById<View>(R.id.sortingLayout).performClick()
        AppRun.waitUntil(what = "sort choices") { main.findViewById<ListView>(R.id.optionsListView)?.childCount ?: 0 > 3 }
        val options = main.findViewById<ListView>(R.id.optionsListView)
        // On this tab the A-Z choice is at index 3. performItemClick takes the child view, its
        // position and its id.
        options.performItemClick(options.getChildAt(3), 3, 3) // A-Z
        // The expected first page is the ten seed titles in String's natural, case-sensitive
        // order.
        val az = seedClasses.map { it.title }.sorted().take(10)
        AppRun.waitUntil(what = "A-Z order") { titles(tab).take(10) == az }
        assertTrue("sort title", "A-Z" in texts(rv))

        rv.findViewById<View>(R.id.rowsImageButton).performClick()
        AppRun.waitUntil(what = "row view") { tab.adapter!!.type == BaseGridRowAdapter.TYPE_ROW && rv.findViewById<View>(R.id.classDescTextView) != null }
        rv.findViewById<View>(R.id.gridImageButton).performClick()
        AppRun.waitUntil(what = "grid view") { tab.adapter!!.type == BaseGridRowAdapter.TYPE_COLUMN }
    }

    @Test fun filterByDurationInstructorAndIntensity() = shown("classes-filter", { content ?: main }) {
        val tab = classesTab()

        // Duration: the max thumb of the range bar dragged to a third of the bar.
        val duration = openFilter(tab, "Duration")
        AppRun.waitUntil(what = "range bar") { duration.view?.findViewById<View>(R.id.rangeSeekbar)?.width ?: 0 > 0 }
        val bar = duration.requireView().findViewById<View>(R.id.rangeSeekbar)
        // Dragging from the right edge (width - 1) to a third of the bar moves the max thumb down.
        // The label then reads something like "5-20 min", which the regex splits into lo and hi.
        drag(bar, bar.width - 1f, bar.width / 3f)
        val picked = duration.requireView().findViewById<TextView>(R.id.selectedRangeTextView).text.toString()
        val (lo, hi) = Regex("(\\d+)-(\\d+) min").find(picked)!!.destructured.toList().map { it.toInt() }
        apply(duration)
        // With lo 5 and hi 20, every seed class of 5 to 20 minutes is expected, both ends
        // included.
        val inRange = seedClasses.filter { it.minutes in lo..hi }
        // At least one class must fall inside the range and at least one outside it, or the filter
        // would prove nothing.
        assertTrue("a narrower range: $picked", inRange.size in 1 until seedClasses.size)
        waitCount(tab, inRange.size)

        // Instructor, on top of the duration.
        val instructors = openFilter(tab, "Instructors")
        tapRow(instructors.requireView().findViewById(R.id.fragSeriesFilterDetail_rv), "Ana Reyes")
        apply(instructors)
        // Filters add up: the expected count is the duration matches whose coach slugs include
        // coach_a, the slug this test pairs with "Ana Reyes".
        waitCount(tab, inRange.count { "coach_a" in it.coaches })

        // Intensity "High": none of her classes is, so the list shows its empty state.
        val intensity = openFilter(tab, "Intensity")
        tapRow(intensity.requireView().findViewById(R.id.fragSeriesFilterDetail_rv), "High")
        apply(intensity)
        val empty = tab.requireView().findViewById<View>(R.id.empty_classes_layout)
        AppRun.waitUntil(what = "empty state") { empty.visibility == View.VISIBLE }
        // texts returns visible texts depth-first, so the empty layout must show exactly these two
        // strings in this order.
        assertEquals(listOf("No results", "TRY DIFFERENT FILTERS"), texts(empty))
    }
}
