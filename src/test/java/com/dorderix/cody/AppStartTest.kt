/*
 * Launches the app once and checks, through AppRun's view-id listing, that the splash logo shows
 * first and the onboarding buttons follow.
 */
package com.dorderix.cody

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The launcher shows the splash, then onboarding with its log-in and sign-up choices. */
@RunWith(AppTestRunner::class)
class AppStartTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun splashThenOnboarding() {
        val home = AppRun.launch().get()
        // Checked before any looper idling, while the splash is still up.
        assertTrue("splash logo", "im_logo" in AppRun.visibleIds(home))
        AppRun.waitUntil(what = "onboarding") { "loginButton" in AppRun.visibleIds(home) }
        val screen = AppRun.screen(home)
        println("What the screen shows (backend at ${AppRun.backend.baseUrl()}):")
        screen.forEach(::println)
        assertTrue("sign-up choice", "signUpButton" in AppRun.visibleIds(home))
    }
}
