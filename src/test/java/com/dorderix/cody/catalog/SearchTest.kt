/*
 * Tests search from the toolbar's search icon. The search screen opens in a ContentActivity, a
 * query is typed into ExploreSearchFragment's field, and the keyboard's search action fires it.
 * The queries run in order on the same field: a series match, a miss, the empty query, then a user
 * match on the second tab. Each step therefore also checks that the result list and the no-results
 * view recover from the previous one.
 */
package com.dorderix.cody.catalog

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.catalog.CatalogSteps.await
import com.dorderix.cody.catalog.CatalogSteps.shown
import com.dorderix.cody.catalog.CatalogSteps.texts
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.fragments.search.ExploreSearchFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Search series and users from the toolbar's search icon; no match and an empty query. */
@RunWith(AppTestRunner::class)
class SearchTest {
    @After fun tearDown() {
        CatalogSteps.closeAll()
        AppRun.reset()
    }

    /**
     * Set only once the search screen is open; before that, a failure has no screen to dump.
     */
    private var screen: ContentActivity? = null

    @Test fun searchSeriesAndUsers() = shown("search", { screen }) {
        val main: MainActivity = AppRun.loginHome()
        AppRun.waitUntil(what = "search icon") { main.findViewById<View>(R.id.searchImageButton) != null }
        main.findViewById<View>(R.id.searchImageButton).performClick()
        val content = CatalogSteps.open(main, ContentActivity::class.java).also { screen = it }
        val search = await(content, ExploreSearchFragment::class.java).requireView()
        val field = search.findViewById<EditText>(R.id.searchTextView)
        val results = search.findViewById<RecyclerView>(R.id.exploreSearchFrag_rv)
        val noResults = search.findViewById<View>(R.id.noResults)
        fun find(query: String) {
            field.setText(query)
            // settle lets the typed text be handled. pause keeps the search action more than 1.5 s
            // after the previous tap, so the app does not drop it.
            CatalogSteps.settle(300)
            CatalogSteps.pause()
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }

        find("flow")
        AppRun.waitUntil(what = "series found") { "Morning Flow" in texts(results) }
        // "Calm Mind" must be absent, showing the list was narrowed to matches rather than left as
        // the full catalog.
        assertTrue("only matches", "Calm Mind" !in texts(results))

        find("zzz")
        AppRun.waitUntil(what = "no results") { noResults.visibility == View.VISIBLE }

        // An empty query is sent as it is: the backend matches every series.
        find("")
        // At least 12 results, the count the Series tab shows unfiltered, with the no-results view
        // hidden again after the "zzz" miss.
        AppRun.waitUntil(what = "all series") { noResults.visibility == View.GONE && results.adapter!!.itemCount >= 12 }

        search.findViewById<TabLayout>(R.id.search_tabs).getTabAt(1)!!.select()
        find("sam")
        AppRun.waitUntil(what = "user found") { texts(results).any { "Sam" in it } }
        // The no-results view shown for "zzz" must stay hidden once users are found.
        assertEquals(View.GONE, noResults.visibility)
    }
}
