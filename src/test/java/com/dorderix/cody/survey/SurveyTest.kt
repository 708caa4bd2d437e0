package com.dorderix.cody.survey

import android.app.Activity
import org.junit.Rule
import android.view.View
import android.widget.CheckBox
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.ScreenDump
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.HomeActivity
import com.dorderix.cody.view.activities.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The onboarding survey, driven from the launcher against the backend replacement. */
@RunWith(AppTestRunner::class)
class SurveyTest {
    @After fun tearDown() = AppRun.reset()

    @get:Rule val dump = ScreenDump()

    /** Kim, who never took the survey, is sent to it at log-in and answers every kind of question. */
    @Test fun takeOnboardingSurveyAfterLogin() {
        val survey = loginToSurvey("kim@example.com", "kimkim12")
        startSurvey(survey)
        assertEquals("Question 1 of 3", survey.text(R.id.tv_question_num))
        // A single-select page with nothing chosen: its button is off and a press keeps the page.
        survey.findViewById<View>(R.id.bt_submit).performClick()
        AppRun.waitUntil(what = "the page stays") { !survey.findViewById<View>(R.id.bt_submit).isEnabled }
        assertEquals("How much do you move?", survey.text(R.id.tv_main_title))
        survey.tapText("I am just starting")
        submitUntil(survey, "Question 2 of 3")
        // Three interests are the maximum: a fourth shows the app's limit message and stays unpicked.
        listOf("Yoga", "Fitness", "Mindfulness", "Skills").forEach { survey.tapText(it); AppRun.waitUntil { true } }
        assertEquals("You can choose up to 3 answers. Unselect one to choose another.", survey.text(R.id.tv_error))
        survey.tapText("Be more flexible")
        submitUntil(survey, "Bonus question")
        assertEquals(survey.getString(R.string.i_do_not_know_yet), survey.text(R.id.bt_submit))
        survey.tapText("10 to 30 minutes")
        survey.tapText("Remind me to practise")
        survey.findViewById<View>(R.id.bt_submit).performClick()
        AppRun.waitUntil(what = "complete screen") { survey.findViewById<View>(R.id.bt_go_to_home)?.isShown == true }
        assertEquals("Welcome, Kim!", survey.text(R.id.tv_welcome))

        // What the backend stored, read back as a new run of the survey sees it.
        val t = AppRun.token("kim%40example.com", "kimkim12")
        assertEquals(1, json("GET", "api/v2/surveys/progress?type=onboarding", t).get("completions").asInt)
        val guid = json("POST", "api/v2/surveys/start", t).get("survey_guid").asString
        assertEquals(listOf("yoga", "fitness", "mindfulness", "flexibility"), picked(json("GET", "api/v2/surveys/$guid/pages/2", t)))
        val last = json("GET", "api/v2/surveys/$guid/pages/3", t)
        assertEquals(listOf("medium", "reminders"), picked(last))

        survey.findViewById<View>(R.id.bt_go_to_home).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(survey).nextStartedActivity.component!!.className)
    }

    /** The home banner opens the survey; taken from home it closes back there (from_key "formHome"). */
    @Test fun homeBannerOpensSurveyAndClosesBack() {
        val home = homeOfNewUser("banner")
        home.findViewById<View>(R.id.tv_take_our_survey).performClick()
        val survey = AppRun.follow(home, ContentActivity::class.java)
        assertEquals("formHome", survey.intent.getStringExtra("from_key"))
        startSurvey(survey)
        survey.tapText("A few times a month")
        submitUntil(survey, "Question 2 of 3")
        survey.tapText("Yoga")
        submitUntil(survey, "Bonus question")
        survey.tapText("Over 30 minutes")
        survey.findViewById<View>(R.id.bt_submit).performClick()
        AppRun.waitUntil(what = "survey closes") { survey.isFinishing || survey.findViewById<View>(R.id.bt_go_to_home)?.isShown == true }
        assertTrue("closed back, no completion screen", survey.isFinishing)
    }

    /** The banner's close button hides it for good. */
    @Test fun homeBannerDismissed() {
        val home = homeOfNewUser("dismiss")
        home.findViewById<View>(R.id.btn_control).performClick()
        assertFalse(home.findViewById<View>(R.id.take_survey_view).isShown)
        val again = relaunch()
        AppRun.waitUntil(what = "home") { again.findViewById<View>(R.id.take_survey_view) != null }
        AppRun.idle(2000)
        assertFalse(again.findViewById<View>(R.id.take_survey_view).isShown)
    }

    /** Lee's answers are out of date: home opens the prompt; Retake opens the survey with her answers, Skip dismisses the alert. */
    @Test fun outOfDatePromptRetakeOrSkip() {
        val home = AppRun.login("lee@example.com", "leelee12")
        AppRun.waitUntil(what = "out-of-date prompt") { shadowOf(home).peekNextStartedActivity() != null }
        var prompt = AppRun.follow(home, ContentActivity::class.java)
        AppRun.waitUntil(what = "prompt") { prompt.findViewById<View>(R.id.bt_retake_survey)?.isShown == true }
        prompt.findViewById<View>(R.id.bt_retake_survey).performClick()
        assertTrue(prompt.isFinishing)
        val survey = AppRun.follow(prompt, ContentActivity::class.java)
        assertEquals("formHome", survey.intent.getStringExtra("from_key"))
        startSurvey(survey)
        survey.tapText("Most days")
        submitUntil(survey, "Question 2 of 3")
        survey.tapText("Yoga")
        // Her earlier goal comes checked; one tap clears it, on the screen and in the answers sent.
        fun stress() = survey.reveal("Feel less stressed") as CheckBox
        AppRun.waitUntil(what = "earlier answer checked") { stress().isChecked }
        survey.tapText("Feel less stressed")
        assertFalse(stress().isChecked)
        submitUntil(survey, "Bonus question")
        val lee = AppRun.token("lee%40example.com", "leelee12")
        val guid = json("GET", "api/v2/surveys/progress?type=onboarding", lee).getAsJsonArray("inprogress").last().asJsonObject.get("survey_guid").asString
        assertEquals(listOf("yoga"), picked(json("GET", "api/v2/surveys/$guid/pages/2", lee)))

        // Not retaken, the alert stands: the next start of home prompts again, and Skip dismisses it.
        val again = relaunch()
        AppRun.waitUntil(what = "prompt again") { shadowOf(again).peekNextStartedActivity() != null }
        prompt = AppRun.follow(again, ContentActivity::class.java)
        AppRun.waitUntil(what = "prompt") { prompt.findViewById<View>(R.id.bt_skip)?.isShown == true }
        prompt.findViewById<View>(R.id.bt_skip).performClick()
        AppRun.waitUntil(what = "prompt closes") { prompt.isFinishing }
        val progress = json("GET", "api/v2/surveys/progress?type=onboarding", AppRun.token("lee%40example.com", "leelee12"))
        assertFalse(progress.getAsJsonObject("alerts").get("out_of_date").asBoolean)
    }

    /** Settings offers "Retake survey" to subscribers only; Demo is not one, so it is not there. */
    @Test fun settingsRetakeSurveyNeedsSubscription() {
        val main = AppRun.loginHome()
        AppRun.waitUntil(what = "menu button") { main.clickable(R.id.menuImageButton) != null }
        main.clickable(R.id.menuImageButton)!!.performClick()
        AppRun.waitUntil(what = "side menu") { main.findViewById<View>(R.id.settingsTextView)?.isShown == true }
        main.findViewById<View>(R.id.settingsTextView).performClick()
        AppRun.waitUntil(what = "settings") { shadowOf(main).peekNextStartedActivity() != null }
        val settings = AppRun.follow(main, ContentActivity::class.java)
        AppRun.waitUntil(what = "settings screen") { settings.findViewById<View>(R.id.signOutbutton)?.isShown == true }
        assertFalse(settings.findViewById<View>(R.id.retake_survey_button).isShown)
    }

    /** A user signed up just now (no survey), logged in once, and the app started again: home. */
    private fun homeOfNewUser(name: String): Activity {
        AppRun.http("POST", "api/v1/users", null, "user[email]=$name%40example.com&user[password]=secret12&user[first_name]=New")
        loginToSurvey("$name@example.com", "secret12")
        val home = relaunch()
        AppRun.waitUntil(what = "survey banner") { home.findViewById<View>(R.id.take_survey_view)?.isShown == true }
        return home
    }

    private fun startSurvey(survey: Activity) {
        AppRun.waitUntil(what = "survey start") { survey.findViewById<View>(R.id.take_survey_button)?.isShown == true }
        AppRun.idle(1500)
        survey.findViewById<View>(R.id.take_survey_button).performClick()
        AppRun.waitUntil(what = "first page") { survey.findViewById<View>(R.id.tv_question_num)?.isShown == true && survey.text(R.id.tv_question_num) == "Question 1 of 3" }
    }

    /** Logs in through the app and returns the survey it opens. */
    private fun loginToSurvey(email: String, password: String): Activity {
        val next = AppRun.login(email, password)
        if (next is ContentActivity) return next
        val splash = dump.seen.first { it is HomeActivity }
        AppRun.waitUntil(what = "survey after log-in (${next.javaClass.simpleName} opened first)") { shadowOf(splash).peekNextStartedActivity() != null }
        return AppRun.follow(splash, ContentActivity::class.java)
    }

    /** The launcher started again (the user is cached): it opens home. */
    private fun relaunch(): MainActivity {
        val splash = AppRun.launch().get()
        AppRun.waitUntil(what = "home again") { shadowOf(splash).peekNextStartedActivity() != null }
        return AppRun.follow(splash, MainActivity::class.java)
    }

    private fun submitUntil(survey: Activity, question: String) {
        survey.findViewById<View>(R.id.bt_submit).performClick()
        AppRun.waitUntil(what = question) { survey.text(R.id.tv_question_num) == question }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.clickable(id: Int): View? {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v.id == id && v.hasOnClickListeners()) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(window.decorView)
    }

    /** Taps the shown text as a user does: the nearest clickable view that holds it. */
    private fun Activity.tapText(text: String) {
        var v: View? = reveal(text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** Scrolls the lists down, as a user does, until the text is on screen; returns its view. */
    private fun Activity.reveal(text: String): View {
        AppRun.waitUntil(what = "\"$text\"") {
            find(window.decorView, text) != null || false.also { lists(window.decorView).forEach { it.scrollBy(0, 200) } }
        }
        return find(window.decorView, text)!!
    }

    private fun lists(v: View): List<RecyclerView> = if (!v.isShown) emptyList() else
        listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())

    private fun find(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Slugs answered true on a survey page (options, and boolean components). */
    private fun picked(page: JsonObject) = page.getAsJsonObject("layout_content").getAsJsonArray("components").flatMap { c ->
        val o = c.asJsonObject
        if (o.has("options")) o.getAsJsonArray("options").map { it.asJsonObject }.filter { it.get("value").asBoolean }.map { it.get("slug").asString }
        else listOfNotNull(o.get("slug").asString.takeIf { o.get("value").asBoolean })
    }

    private fun json(method: String, path: String, token: String?, form: String? = null): JsonObject =
        JsonParser.parseString(AppRun.http(method, path, token, form)).asJsonObject
}
