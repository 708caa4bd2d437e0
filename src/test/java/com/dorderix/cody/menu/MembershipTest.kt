/*
 * Exercises the membership offer for the demo user. openTrial opens the side menu, taps the
 * free-trial banner and waits for the trial details. One test follows the start button to the
 * embedded subscribe page and checks the user still has no membership after a resume. The other
 * sends Google Play's purchase-update broadcast with an already-owned code and follows the restore
 * dialog. Both read the backend's copy of the user through MenuTest.me, and AppRun.reset runs
 * after each test.
 */
package com.dorderix.cody.menu

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.menu.MenuTest.Companion.me
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.activities.browser.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

@RunWith(AppTestRunner::class)
class MembershipTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun `free trial from the menu banner goes to the subscribe page and the user stays locked out`() {
        val home = AppRun.loginController("demo@example.com", "demo1234")
        val main = home.get() as MainActivity
        openTrial(main)
        // The offer text is the start_now string formatted with the trial length, searched for
        // among the screen's text lines.
        assertTrue(AppRun.screen(main).any { main.getString(R.string.start_now_string, main.getString(R.string.days_in_free_trial)) in it })
        // The price was asked of Google Play Billing (its client listens for purchase updates); it is unavailable here.
        assertTrue(shadowOf(main.application).registeredReceivers.any { it.intentFilter.hasAction(PURCHASES_UPDATED) })
        main.findViewById<View>(R.id.start_trial_button).performClick()
        // nextStartedActivity pops the intent Robolectric recorded. The browser screen itself is
        // never created.
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        val url = browser.getStringExtra("url")!!
        assertEquals(AppRun.backend.baseUrl() + "subscribe?embed=true", url)
        // This also proves the backend actually serves the page the app points at.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        // Pausing and resuming the controller drives the activity through the same lifecycle calls
        // as returning from the browser.
        home.pause().resume()
        // The user is re-read from the backend on resume; give it time to answer.
        repeat(20) { shadowOf(main.mainLooper).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(25) }
        // Opening the subscribe page alone must not give the user a membership.
        assertFalse(me(main)["has_active_membership_subscription"].asBoolean)
        assertTrue("start_trial_button" in AppRun.visibleIds(main))
        assertNull(main.supportFragmentManager.findFragmentByTag("trialActivatedFragment"))
    }

    @Test fun `an already-owned play subscription asks to restore it and ends with no purchase found`() {
        val main = AppRun.loginController("demo@example.com", "demo1234").get() as MainActivity
        openTrial(main)
        // Google Play reports an owned subscription through the billing library's purchase-update broadcast.
        main.sendBroadcast(Intent(PURCHASES_UPDATED).putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED))
        AppRun.waitUntil(what = "already purchased dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.subscription_previously_purchased), shadowOf(ask).message.toString())
        // The positive button starts the restore.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Billing is unavailable here, so the restore finds no purchase: the progress closes and nothing is sent.
        AppRun.waitUntil(what = "restore ended") { ShadowDialog.getLatestDialog() !== ask && !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(me(main)["has_active_membership_subscription"].asBoolean)
        assertTrue("start_trial_button" in AppRun.visibleIds(main))
    }

    /**
     * This action is used both to check that the billing client's receiver is registered and to
     * send the fake purchase update.
     */
    private val PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED"

    private fun openTrial(main: MainActivity) {
        main.findViewById<View>(R.id.menuImageButton).performClick()
        // The banner view is looked up on every poll, so a view that does not exist yet just keeps
        // the wait going.
        AppRun.waitUntil(what = "trial banner") {
            (main.findViewById<TextView>(R.id.startFreeTrialButton)?.text?.toString()) == main.getString(R.string.start_your_free_trial)
        }
        main.findViewById<View>(R.id.startFreeTrialButton).performClick()
        // visibleIds holds resource entry names, so ids are compared as strings.
        AppRun.waitUntil(what = "free trial details") { "start_trial_button" in AppRun.visibleIds(main) }
    }
}
