package com.dorderix.cody

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.dorderix.cody.view.activities.HomeActivity
import com.dorderix.cody.view.activities.MainActivity
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Runs the real app as a user meets it: the backend replacement on 127.0.0.1 (its address handed to
 * the app through the `cody.api.base.url` setting), the launcher activity, the app's own
 * asynchronous work, and what the screen shows.
 */
object AppRun {
    val backend: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("cody.api.base.url", it.baseUrl()) }
    }

    /** Starts HomeActivity as the launcher does (with a push's [extras], if any), after the backend is up. */
    fun launch(vararg extras: Pair<String, String>): ActivityController<HomeActivity> {
        backend
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    }

    /**
     * Logs in through the real onboarding and LoginFragment, as a user does, and returns the
     * activity the app opens next (MainActivity, or the survey for a user who never took it).
     */
    fun login(email: String, password: String): Activity = loginController(email, password).get()

    /** [login], keeping the next activity's controller (to pause, resume or destroy it). */
    fun loginController(email: String, password: String): ActivityController<Activity> {
        val home = launch().get()
        waitUntil(what = "onboarding") { "loginButton" in visibleIds(home) }
        home.findViewById<View>(R.id.loginButton).performClick()
        waitUntil(what = "login form") { home.findViewById<View>(R.id.edit_username) != null }
        home.findViewById<EditText>(R.id.edit_username).setText(email)
        home.findViewById<EditText>(R.id.edit_password).setText(password)
        home.findViewById<View>(R.id.loginButton).performClick()
        waitUntil(what = "the screen after log-in") { shadowOf(home).peekNextStartedActivity() != null }
        return next(home)
    }

    /** Builds (created, resumed) the activity that [from] started last, whatever its type. */
    fun next(from: Activity): ActivityController<Activity> {
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup()
    }

    /** Logs the seeded user demo@example.com (survey taken) in and returns MainActivity. */
    fun loginHome(): MainActivity = login("demo@example.com", "demo1234") as MainActivity

    /** Lets the main looper run (clock included) until [done] holds, or fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 30000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Lets the main looper run (clock included) for [ms] of real time. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil(ms + 1000, "$ms ms") { System.currentTimeMillis() >= end }
    }

    /** The activity that [from] started last, created and resumed. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        check(next.component?.className == type.name) { "started ${next.component?.className}" }
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /** The texts and views visible in the activity's window, one per line, depth-first. */
    fun screen(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (text != null || id != null) {
                out.add("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
        return out
    }

    fun visibleIds(activity: Activity): Set<String> =
        screen(activity).mapNotNull { Regex("#(\\w+)").find(it)?.groupValues?.get(1) }.toSet()

    /** A user's token through the password grant, for a test that acts as another client. */
    fun token(email: String, password: String): String = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"")
        .find(http("POST", "oauth/token", null, "grant_type=password&username=$email&password=$password"))!!.groupValues[1]

    /** One request to the backend (form-encoded body if given, or one of [type]); the body of the answer, error or not. */
    fun http(method: String, path: String, token: String?, form: String? = null, type: String = "application/x-www-form-urlencoded"): String {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: ""
    }

    /** Koin is global to the process; each test's Application starts it anew. */
    fun reset() {
        stopKoin()
        MainActivity.isLoggedIn = false
        // Facebook's SDK waits for a binder from the advertising-id service on the process-wide AsyncTask pool;
        // Robolectric reports the bind made but hands over none, so without a wake-up (the SDK catches the
        // interruption) each test keeps a pool thread and later tests' AsyncTasks (camera roll, crop) never run.
        Thread.getAllStackTraces().filterValues { st -> st.any { it.methodName == "getBinder" && it.className.endsWith("AttributionIdentifiers\$GoogleAdServiceConnection") } }
            .keys.forEach { it.interrupt() }
    }
}

/** A rule that, when a test fails, prints what each activity the test created shows (the run's log keeps it). */
class ScreenDump : TestWatcher() {
    /** The activities created since the test started, oldest first. */
    val seen = ArrayList<Activity>()

    override fun starting(d: Description) = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, b: Bundle?) { seen.add(a) }
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    })

    override fun failed(e: Throwable, d: Description) =
        seen.forEach { a -> println("== ${a.javaClass.simpleName}"); runCatching { AppRun.screen(a).forEach(::println) } }
}
