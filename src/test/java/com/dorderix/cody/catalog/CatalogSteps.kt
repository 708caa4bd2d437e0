package com.dorderix.cody.catalog

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.AppRun
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** Steps the catalog tests share: finding screens and rows as a user sees them, and the seed's classes. */
internal object CatalogSteps {
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** The activity [from] started last, created and resumed; closeAll() destroys it as the system would. */
    fun <T : Activity> open(from: Activity, type: Class<T>): T {
        AppRun.waitUntil(what = type.simpleName) { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        check(next.component?.className == type.name) { "started ${next.component?.className}" }
        return Robolectric.buildActivity(type, next).setup().also { opened.add(it) }.get()
    }

    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** The fragment of [type] shown in [a] (searched through child fragments too). */
    fun <T : Fragment> frag(a: FragmentActivity, type: Class<T>): T? {
        fun walk(l: List<Fragment>): Fragment? {
            for (f in l.reversed()) {
                if (type.isInstance(f) && f.view != null) return f
                walk(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        @Suppress("UNCHECKED_CAST") return walk(a.supportFragmentManager.fragments) as T?
    }

    fun <T : Fragment> await(a: FragmentActivity, type: Class<T>): T {
        AppRun.waitUntil(what = type.simpleName) { frag(a, type) != null }
        return frag(a, type)!!
    }

    /** Shown texts under [v], depth-first. */
    fun texts(v: View): List<String> {
        if (v.visibility != View.VISIBLE) return emptyList()
        val own = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val kids = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        return listOfNotNull(own) + kids
    }

    /** Taps the row of [rv] that shows [text] (waits for it, scrolling to [at]'s position while the list reloads). */
    fun tapRow(rv: RecyclerView, text: String, at: (() -> Int)? = null) {
        fun shown(): View? = if (at == null) row(rv, text) else at().takeIf { it >= 0 }?.let { i ->
            rv.scrollToPosition(i)
            rv.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { text in texts(it) }
        }
        AppRun.waitUntil(what = "row \"$text\"") { shown() != null }
        shown()!!.performClick()
        // a series tile reads its bound item 100 ms (real time) after the tap: no layout pass may rebind it before that
        Thread.sleep(150)
        settle(300)
    }

    private fun row(rv: RecyclerView, text: String): View? =
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in texts(it) }

    fun settle(ms: Long) = runCatching { AppRun.waitUntil(ms) { false } }

    /** Lets real time pass as between two taps of a user (the app drops taps closer than 1.5 s). */
    fun pause() = Thread.sleep(1600)

    /** A finger drag on [v] from x [from] to x [to] (its own coordinates), as one gesture. */
    fun drag(v: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        val y = v.height / 2f
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_UP to to)
            .forEach { (action, x) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, x, y, 0)) }
    }

    /** Runs [block]; on failure writes what [a] shows to /tmp/catalog-<name>.txt. */
    fun shown(name: String, a: () -> Activity?, block: () -> Unit) = try {
        block()
    } catch (e: Throwable) {
        a()?.let { File("/tmp/catalog-$name.txt").writeText(AppRun.screen(it).joinToString("\n")) }
        throw e
    }

    /** The seed's classes: (coach slugs, difficulty, intensity, minutes, title). */
    data class SeedClass(val coaches: List<String>, val difficulty: String, val intensity: Int, val minutes: Int, val title: String)

    val seedClasses: List<SeedClass> by lazy {
        val seed = JsonParser.parseReader(javaClass.classLoader!!.getResourceAsStream("backend/seed.json")!!.reader()).asJsonObject
        seed.getAsJsonArray("plans").flatMap { pe ->
            val p = pe.asJsonObject
            p.getAsJsonArray("entries").map { ee ->
                val e = ee as JsonObject
                SeedClass(p.getAsJsonArray("coaches").map { it.asString }, p["difficulty"].asString, p["intensity"].asInt,
                    e["minutes"].asInt, e["title"].asString)
            }
        }
    }
}
