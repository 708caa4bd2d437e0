/*
 * Fetches JSON from the backend replacement with a bearer token over a plain HttpURLConnection and
 * parses it with the app's own Gson, asserting the fields the screens read. The home rows, plans,
 * classes and a coach are checked this way, and every request must answer 200. The last test
 * writes a download and a file record through DownloadsContract and reads them back through its
 * queries, checking state changes and the lookups by user, plan, URL and video.
 */
package com.dorderix.cody.infra

import com.dorderix.cody.AppRun
import com.dorderix.cody.AppRun.token
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.model.apiRepo.RequestUserPlansResponse
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachResponse
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * What the backend replacement serves, parsed with the app's own Gson (RetrofitCreator's
 * registered deserializers), gives the fields the screens read; and the downloads table keeps
 * what the download service writes.
 */
@RunWith(AppTestRunner::class)
class ApiParsingTest {
    /**
     * Runs after every test, including failed ones.
     */
    @After fun tearDown() = AppRun.reset()

    /**
     * A getter, so RetrofitCreator.instance is read again on each use instead of being kept when
     * the test class is built.
     */
    private val gson get() = RetrofitCreator.instance.aloGson

    @Test fun homeRowsParse() {
        val token = token("demo@example.com", "demo1234")
        // The TypeToken keeps the element type, so Gson builds SIHCategory objects instead of
        // plain maps.
        val categories: List<SIHCategory> = gson.fromJson(get("api/v2/suggest/created/categories", token),
            object : TypeToken<List<SIHCategory>>() {}.type)
        // The listing must include the recent_series row.
        assertTrue("rows: $categories", categories.any { it.slug == "recent_series" })
        // "yoga" is added to the listed categories so that its row is fetched and checked too.
        for (category in categories + SIHCategory("yoga")) {
            val row = gson.fromJson(get("api/v2/suggest/created/categories/${category.slug}?thumbnails=default", token), SIHResponseWrapper::class.java)
            val tiles = row.content!!
            // Only the jump_back_in row may come back empty; every other row must have tiles.
            assertFalse("tiles of ${category.slug}", category.slug != "jump_back_in" && tiles.isEmpty())
            for (tile in tiles) {
                assertNotNull(tile.title)
                // The type is compared in lowercase here, but the check further down compares
                // exactly "Plan", so classCount is only checked for that exact spelling.
                assertTrue(tile.contentRef!!.type!!.lowercase() in setOf("plan", "planentry"))
                assertTrue(tile.contentRef!!.id!! > 0)
                assertNotNull(tile.thumbnails!!.default)
                assertNotNull("isLocked of ${tile.title}", tile.isLocked)
                assertNotNull(tile.instructors!!.first().firstName)
                if (tile.contentRef!!.type == "Plan") assertTrue(tile.classCount!! > 0)
            }
        }
    }

    @Test fun plansClassesAndCoachParse() {
        val token = token("demo@example.com", "demo1234")
        val plans = gson.fromJson(get("api/v1/plans?page=1", token), RequestUserPlansResponse::class.java).plans!!
        // More than one plan is required, so the loop checks several entries.
        assertTrue(plans.size > 1)
        for (plan in plans) {
            assertTrue(plan.planId > 0)
            assertNotNull(plan.title)
            assertNotNull(plan.coverImage.url)
            assertNotNull(plan.bannerPhotoMobile.url)
            // The price text is a dollar sign followed by the price value, e.g. a value of 20
            // gives "$20".
            assertEquals("$" + plan.priceValue, plan.price.text)
            // The plan's user must equal its first coach.
            assertEquals(plan.coaches[0], plan.user)
        }
        val classes = gson.fromJson(get("api/v2/plan_entries?page=1", token), ClassFinderResponse::class.java).classes!!
        assertTrue(classes.isNotEmpty())
        classes.forEach { assertNotNull(it.title); assertTrue(it.duration > 0); assertNotNull(it.videoItem) }
        // At least one unlocked and one locked class must be on the first page.
        assertTrue("a free class and a locked one", classes.any { it.unlocked } && classes.any { !it.unlocked })

        // The coach is fetched by its slug, not by a number.
        val coach = gson.fromJson(get("api/v1/coach/coach_a", token), CoachResponse::class.java).coach!!
        assertEquals("Ana teaches calm, steady yoga for every body.", coach.bio)
        assertEquals("Ana", coach.user!!.name)
        assertNotNull(coach.coverPhoto!!.url)
    }

    /**
     * Plan 7 of user 5 is written straight through the contract, without the download service.
     */
    @Test fun downloadsContractRoundTrip() {
        val contract = DownloadsContract()
        val urls = arrayOf("http://127.0.0.1/a.mp4", "http://127.0.0.1/b.mp4")
        contract.insertDownloadEntry(DownloadDisplayData(DownloadDetails("Morning Flow", "Ana Reyes", "img.png", 600000L), 7,
            DownloadsContract.SERIES_DOWNLOAD, 1000L, DownloadState.IN_QUEUE, urls, 5))
        val stored = contract.getDownloadById(7, 5, DownloadsContract.SERIES_DOWNLOAD)
        assertEquals(DownloadDetails("Morning Flow", "Ana Reyes", "img.png", 600000L), stored.displayData)
        assertEquals(urls.toList(), stored.videoUrls.toList())
        assertEquals(DownloadState.IN_QUEUE, stored.state)
        // An entry that was never stored (user 6) comes back as NOT_DOWNLOADED instead of failing.
        assertEquals(DownloadState.NOT_DOWNLOADED, contract.getDownloadById(7, 6, DownloadsContract.SERIES_DOWNLOAD).state)

        // This call takes the user first and the plan second, the other way round from
        // getDownloadById.
        contract.updateDownloadStatus(5, 7, DownloadsContract.SERIES_DOWNLOAD, DownloadState.IN_PROGRESS.value)
        // With start time 0 the stored plan 7 is returned; with 1000L, the start time used in the
        // insert above, the result is an entry in NOT_DOWNLOADED state.
        assertEquals(7, contract.getDownloadWithStartTimeOrOldest(5, 0).planOrWorkoutId)
        assertEquals(DownloadState.NOT_DOWNLOADED, contract.getDownloadWithStartTimeOrOldest(5, 1000L).state)

        contract.insertNewFileInfo(DownloadFileInfo().apply {
            userId = 5; planId = 7; videoId = 71; fileUrl = urls[0]; fileName = "a.mp4"; fileState = DownloadState.IN_QUEUE
        })
        // Records 300 bytes downloaded out of 900 for the URL, which the next line reads back as
        // that pair.
        contract.updateFileInfo(5, urls[0], 300L, DownloadState.IN_PROGRESS.value, 900L)
        assertEquals(Pair(300L, 900L), contract.getDownloadedAndTotalSizeBytesForUrl(5, urls[0]))
        // The URL given matches no row, yet the file stored for video 71 of user 5 is returned.
        val file = contract.getWorkoutDownloadStatus("other-url", 71, 5)
        assertEquals(urls[0], file.fileUrl)
        assertEquals(DownloadState.IN_PROGRESS, file.fileState)
        // The series query returns only the one file stored for plan 7.
        assertEquals(listOf(urls[0]), contract.getClassesInSeries(5, 7).map { it.fileUrl })
    }

    /**
     * Sends one authorized GET to the backend's base URL plus the path and returns the whole body
     * as text.
     */
    private fun get(path: String, token: String): String {
        val c = URL(AppRun.backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        // The path is the failure message, so a non-200 answer names the request that failed
        // before the body is read.
        assertEquals(path, 200, c.responseCode)
        return c.inputStream.bufferedReader().readText()
    }
}
