package com.dorderix.cody.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.services.DownloaderIntentService
import com.dorderix.cody.services.DownloaderWakefulReceiver
import com.dorderix.cody.services.EncryptionIntentService
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.videoPlayer.PlayerActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL

/** D: class detail; E: player, music, cast, progress events and downloads, as a non-subscriber. */
@RunWith(AppTestRunner::class)
class PlayerDownloadsTest {
    /** What the demo user had in the backend before; the series and downloads a test adds are taken back. */
    private val before = listOf("planSubs", "downloads").associateWith { stored(it) }

    @After fun tearDown() = AppRun.reset()
    private val controllers = ArrayList<ActivityController<out Activity>>()

    /** The screens open when a test fails, for the report. */
    @get:org.junit.Rule val dump = object : org.junit.rules.TestWatcher() {
        override fun failed(e: Throwable, d: org.junit.runner.Description) {
            shown.forEach { println("=== ${it.javaClass.simpleName}"); runCatching { AppRun.screen(it).forEach(::println) } }
            Thread.getAllStackTraces().filterKeys { "IntentService" in it.name }.forEach { (t, st) -> println("=== $t"); st.take(25).forEach { println("  at $it") } }
            runCatching { shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.forEach { println("=== notification ${it.extras}") } }
        }
        override fun finished(d: org.junit.runner.Description) {
            controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
            before.forEach { (name, kept) -> storeList(name).let { l -> synchronized(store()) { l.retainAll(kept) } } }
        }
    }
    private val shown = ArrayList<Activity>()

    /** A locked class shows its lock panel, no play, download or favourite button. */
    @Test fun lockedClassLeadsToFreeTrial() {
        val main = AppRun.loginHome()
        shown.add(main)
        // The daily row changes with the day: any of today's classes that is locked will do.
        val title = JsonParser.parseString(AppRun.http("GET", "api/v2/daily_meditations", AppRun.token("demo@example.com", "demo1234")))
            .asJsonArray.map { it.asJsonObject }.first { !it["unlocked"].asBoolean }["title"].asString
        AppRun.waitUntil(what = "daily class row") { find(main.window.decorView, title, R.id.tv_title) != null }
        tap(main, title, R.id.tv_title)
        val entry = opened(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "lock panel") { "lockedLayout" in AppRun.visibleIds(entry) }
        assertTrue(shows(entry, title))
        val ids = AppRun.visibleIds(entry)
        assertFalse(ids.toString(), "mediaButton" in ids || "downloadButton" in ids || "subscribeLayout" in ids)
        entry.findViewById<View>(R.id.lockedLayout).performClick()
        AppRun.waitUntil(what = "free-trial screen") { "what_you_get" in AppRun.visibleIds(entry) }
    }

    /** Stream a class of the free series; music panel, cast button, progress events, next class. */
    @Test fun streamClassThenNextClass() {
        val entry = openClass(AppRun.loginHome(), "Morning Flow", "Wake Up Flow")
        AppRun.waitUntil(what = "play button") { "mediaButton" in AppRun.visibleIds(entry) }
        assertFalse("no favourite button for a non-subscriber", "subscribeLayout" in AppRun.visibleIds(entry))
        entry.findViewById<View>(R.id.mediaButton).performClick()
        val player = opened(entry, PlayerActivity::class.java)
        val base = AppRun.backend.baseUrl()
        AppRun.waitUntil(what = "media item") { mediaUri(player) == base + "media/videos/5101.mp4" }
        assertEquals("Wake Up Flow", player.findViewById<TextView>(R.id.class_title).text.toString())
        // back from the background (stopped, started) the new player gets the class again
        controllers.last().pause().stop().start().resume()
        AppRun.waitUntil(what = "media item after a restart") { mediaUri(player) == base + "media/videos/5101.mp4" }
        assertTrue("cast button", "cast_button" in AppRun.visibleIds(player))
        // The station's panel opens; the music service can't be reached, the video goes on.
        AppRun.waitUntil(what = "music button") { "music_button" in AppRun.visibleIds(player) }
        player.findViewById<View>(R.id.music_button).performClick()
        assertTrue("switch_fm" in AppRun.visibleIds(player))
        // The progress event of second 1 reaches the backend.
        AppRun.waitUntil(30000, "progress event") { stored("videoEvents").any { field(it, "entry") == 101 } }
        AppRun.waitUntil(what = "next class") { "next_class" in AppRun.visibleIds(player) }
        player.findViewById<View>(R.id.next_class).performClick()
        AppRun.waitUntil(what = "next media item") { mediaUri(player) == base + "media/videos/5102.mp4" }
        assertEquals("Sun Salutations", player.findViewById<TextView>(R.id.class_title).text.toString())
    }

    /** Next to a class locked for the viewer (the backend sends it without stream URLs) plays nothing. */
    @Test fun nextToLockedClassPlaysNothing() {
        val entry = openClass(AppRun.loginHome(), "Strong Vinyasa", "Heat Builder")
        AppRun.waitUntil(what = "play button") { "mediaButton" in AppRun.visibleIds(entry) }
        entry.findViewById<View>(R.id.mediaButton).performClick()
        val player = opened(entry, PlayerActivity::class.java)
        val base = AppRun.backend.baseUrl()
        AppRun.waitUntil(what = "media item") { mediaUri(player) == base + "media/videos/5201.mp4" }
        AppRun.waitUntil(what = "next class") { "next_class" in AppRun.visibleIds(player) }
        player.findViewById<View>(R.id.next_class).performClick()
        AppRun.waitUntil(what = "locked class") { player.findViewById<TextView>(R.id.class_title).text.toString() == "Arm Balance Prep" }
        assertFalse(mediaUri(player), mediaUri(player) == base + "media/videos/5202.mp4" || player.findViewById<PlayerView>(R.id.video_view).player!!.isPlaying)
    }

    /** Wi-Fi only stops a download on cellular; allowed, one class downloads, is re-encrypted at the next start, plays offline, is removed. */
    @Test fun downloadClassPlayOfflineRemove() {
        addFreeSeries()
        val main = AppRun.loginHome()
        val entry = openClass(main, "Morning Flow", "Wake Up Flow")
        tapWhenReady(entry, R.id.downloadButton)
        allowCellular(entry)
        tapWhenReady(entry, R.id.downloadButton) // back from the settings the view is new: no listener till its download state is read
        confirm(R.string.download_for_offline)
        runDownloadService()
        AppRun.waitUntil(30000, "download complete") { notified(R.string.download_complete) }
        AppRun.waitUntil(what = "download stored on the server") { stored("downloads").count { field(it, "entry") == 101 } == 1 }
        // The stored file is the clip, encrypted; played offline it is the clip again.
        val clip = URL(AppRun.backend.baseUrl() + "media/videos/5101_360.mp4").readBytes()
        val file = File(entry.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), "101_8")
        assertFalse(file.readBytes().contentEquals(clip))
        // At the app's next start its 128-bit key is replaced by a 256-bit one (the class still plays below).
        val again = AppRun.launch().also { controllers.add(it) }.get()
        val main2 = opened(again, MainActivity::class.java)
        runService(EncryptionIntentService::class.java)
        AppRun.waitUntil(30000, "re-encrypted") { File(again.filesDir, "101_8_256keys").exists() && !File(again.filesDir, "101_8_keys").exists() }
        assertFalse(file.readBytes().contentEquals(clip))
        val downloads = openDownloads(main2)
        AppRun.waitUntil(what = "download row") { shows(downloads, "Wake Up Flow") }
        tap(downloads, "Wake Up Flow")
        val player = opened(downloads, PlayerActivity::class.java)
        AppRun.waitUntil(what = "local stream") { mediaUri(player)?.startsWith("http://127.0.0.1:") == true && !mediaUri(player)!!.startsWith(AppRun.backend.baseUrl()) }
        assertArrayEquals(clip, URL(mediaUri(player)).readBytes())
        assertFalse("no music offline", "music_button" in AppRun.visibleIds(player))
        // remove, from the Downloads list
        downloads.findViewById<View>(R.id.delete_download_button).performClick()
        confirm(null)
        AppRun.waitUntil(what = "empty list") { "no_downloads_title" in AppRun.visibleIds(downloads) }
        AppRun.waitUntil(what = "download removed on the server") { stored("downloads") == before["downloads"] }
        assertFalse(file.exists())
    }

    /** Download the free series, list it in Downloads, open its classes, delete it. */
    @Test fun downloadSeriesManageDelete() {
        addFreeSeries()
        val main = AppRun.loginHome()
        val series = openSeries(main, "Morning Flow")
        AppRun.waitUntil(what = "download all") { shows(series, "Download all") && series.findViewById<View>(R.id.download_click).hasOnClickListeners() }
        series.findViewById<View>(R.id.download_click).performClick()
        allowCellular(series, null)
        tapWhenReady(series, R.id.download_click)
        confirm(null)
        runDownloadService()
        AppRun.waitUntil(30000, what = "series downloaded") { shows(series, "Available offline") }
        AppRun.waitUntil(what = "download stored on the server") { stored("downloads").count { field(it, "plan") == 1 } == 1 }
        val downloads = openDownloads(main)
        AppRun.waitUntil(what = "series row") { shows(downloads, "Morning Flow") }
        tap(downloads, "Morning Flow")
        AppRun.waitUntil(what = "classes of the series") { shows(downloads, "Sun Salutations") && shows(downloads, "Hip Openers") }
        downloads.onBackPressed()
        AppRun.waitUntil(what = "series row") { shows(downloads, "Morning Flow") }
        downloads.findViewById<View>(R.id.delete_download_button).performClick()
        confirm(null)
        AppRun.waitUntil(what = "empty list") { "no_downloads_title" in AppRun.visibleIds(downloads) }
        AppRun.waitUntil(what = "download removed on the server") { stored("downloads") == before["downloads"] }
    }

    // ---- helpers ----

    /** The series opens in a new ContentActivity, or in place while one is open (Router.goToPlanView). */
    private fun openSeries(main: MainActivity, title: String): Activity {
        shown.add(main)
        AppRun.waitUntil(what = "home") { "categorys" in AppRun.visibleIds(main) }
        main.findViewById<View>(R.id.categorys).performClick()
        // A series further down the list is scrolled to.
        AppRun.waitUntil(what = "series tab") { find(main.window.decorView, title, R.id.series_title) != null || false.also { main.findViewById<View>(R.id.fragCategroyPlans_rv)?.scrollBy(0, 300) } }
        tap(main, title, R.id.series_title)
        AppRun.waitUntil(what = "series screen") { shadowOf(main).peekNextStartedActivity() != null || "frag_training_plan_tabLayout" in AppRun.visibleIds(main) }
        val series = if (shadowOf(main).peekNextStartedActivity() != null) opened(main, ContentActivity::class.java) else main
        AppRun.waitUntil(what = "series tabs") { find(series.window.decorView, "Classes") != null }
        series.findViewById<TabLayout>(R.id.frag_training_plan_tabLayout).getTabAt(1)!!.select()
        return series
    }

    private fun openClass(main: MainActivity, seriesTitle: String, title: String): ContentActivity {
        val series = openSeries(main, seriesTitle)
        AppRun.waitUntil(what = "class row") { shows(series, title) }
        tap(series, title)
        return opened(series, ContentActivity::class.java)
    }

    /**
     * A non-subscriber downloads only classes of a series in their My Practice. The series screen offers
     * them the free trial instead (the backend says activate_subscription), so the free series is added
     * as the app's own request does it, before the app starts; tearDown takes it back.
     */
    private fun addFreeSeries() {
        val reply = AppRun.http("POST", "api/v1/plan_subscriptions", AppRun.token("demo@example.com", "demo1234"), "plan_id=1")
        check(!reply.contains("\"error\"")) { reply }
    }

    private fun openDownloads(main: MainActivity): ContentActivity {
        fun menu(v: View): View? = if (v.id == R.id.menuImageButton && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { menu(g.getChildAt(it)) } }
        repeat(3) { if (menu(main.window.decorView) == null) { main.onBackPressed(); runCatching { AppRun.waitUntil(500) { false } } } } // a series opened in place
        menu(main.window.decorView)!!.performClick()
        AppRun.waitUntil(what = "side menu") { "downloadsTextView" in AppRun.visibleIds(main) }
        val until = System.currentTimeMillis() + 1500 // the menu loads its user on a worker thread first
        AppRun.waitUntil { System.currentTimeMillis() > until }
        main.findViewById<View>(R.id.downloadsTextView).performClick()
        return opened(main, ContentActivity::class.java)
    }

    /** The Wi-Fi-only setting meets Robolectric's cellular network: its dialog leads to the setting. */
    private fun allowCellular(screen: Activity, message: Int? = R.string.enable_cellular_downloads) {
        confirm(message)
        AppRun.waitUntil(what = "connection settings") { "wifiCellularLayout" in AppRun.visibleIds(screen) }
        screen.findViewById<View>(R.id.wifiCellularLayout).performClick()
        assertTrue("wifiCellularImageView" in AppRun.visibleIds(screen))
        screen.onBackPressed()
        AppRun.waitUntil(what = "back") { "wifiCellularLayout" !in AppRun.visibleIds(screen) }
    }

    private fun tapWhenReady(a: Activity, id: Int) {
        AppRun.waitUntil(what = "button $id") { a.findViewById<View>(id).let { it.isShown && it.hasOnClickListeners() } }
        a.findViewById<View>(id).performClick()
    }

    /** Presses the positive button of the latest dialog (checking its message when [message] is given). */
    private fun confirm(message: Int?) {
        AppRun.waitUntil(what = "dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val text = shadowOf(dialog).message.toString()
        if (message != null) {
            val expected = dialog.context.getString(message).substringBefore("%").take(12)
            assertTrue(text, text.startsWith(expected))
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil(what = "dialog closed") { !dialog.isShowing }
    }

    /** The receiver's broadcast starts the foreground download service, which runs as on a device. */
    private fun runDownloadService() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // A device with free storage (Robolectric's file system reports none).
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), 100000, 100000, 100000)
        AppRun.waitUntil(what = "download broadcast") {
            started(DownloaderIntentService::class.java) != null || app.broadcastIntents.any { it.component?.className == DownloaderWakefulReceiver::class.java.name }
        }
        if (started(DownloaderIntentService::class.java) == null) {
            DownloaderWakefulReceiver().onReceive(RuntimeEnvironment.getApplication(), app.broadcastIntents.last())
        }
        runService(DownloaderIntentService::class.java)
    }

    private val services = ArrayList<Intent>()

    /** The last start of [type] the app asked for (services are not run by Robolectric on their own). */
    private fun started(type: Class<*>): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.peekNextStartedService() != null) services.add(app.nextStartedService)
        return services.lastOrNull { it.component?.className == type.name }
    }

    private fun <T : android.app.Service> runService(type: Class<T>) {
        val intent = started(type) ?: error("${type.simpleName} was not started")
        services.remove(intent)
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    private fun notified(text: Int): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        return manager.allNotifications.any { n ->
            n.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == app.getString(text) ||
                n.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == app.getString(text)
        }
    }

    private fun mediaUri(player: PlayerActivity): String? =
        player.findViewById<PlayerView>(R.id.video_view).player?.currentMediaItem?.localConfiguration?.uri?.toString()

    /** What the backend replacement stored (read back to check what the app sent). */
    private fun stored(name: String): List<Any> = synchronized(store()) { storeList(name).filterNotNull() }

    private fun store(): Any = BackendServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppRun.backend)

    @Suppress("UNCHECKED_CAST")
    private fun storeList(name: String) = store().let { it.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(it) as MutableList<Any?> }

    private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    private fun find(root: View, text: String, id: Int = 0): View? {
        if (!root.isShown) return null
        if (root is TextView && (id == 0 || root.id == id) && root.text.toString().let { it.equals(text, ignoreCase = true) || it.startsWith("$text  (") }) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text, id)?.let { return it }
        return null
    }

    private fun shows(a: Activity, text: String) = AppRun.screen(a).any { it.contains("\"$text", ignoreCase = true) }

    private fun tap(a: Activity, text: String, id: Int = 0) {
        var v: View? = find(a.window.decorView, text, id) ?: error("no \"$text\" on screen:\n" + AppRun.screen(a).joinToString("\n"))
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: error("nothing to tap for \"$text\"")).performClick()
    }

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        AppRun.waitUntil(what = "${type.simpleName} to open") { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component?.className)
        return Robolectric.buildActivity(type, next).setup().also { controllers.add(it) }.get().also { shown.add(it) }
    }
}
