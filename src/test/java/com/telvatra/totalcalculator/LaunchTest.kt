/*
 * Follows the launch sequence. The splash screen opens the welcome screen after three seconds. The
 * welcome screen stays put on first launch and forwards to home once the first-launch flag is
 * cleared.
 */
package com.telvatra.totalcalculator

import com.telvatra.totalcalculator.activity.HomeActivity
import com.telvatra.totalcalculator.activity.SplashScreenActivity
import com.telvatra.totalcalculator.activity.WelcomeActivity
import com.telvatra.totalcalculator.preference.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashOpensWelcomeAfterThreeSecondsThenLaterLaunchesGoHome() {
        // create alone starts the splash timer. No intent has been started at 2900 ms, and one has
        // by 3000 ms.
        val splash = buildActivity(SplashScreenActivity::class.java).create().get()
        idleFor(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(100)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)

        val firstWelcome = buildActivity(WelcomeActivity::class.java).setup().get()
        assertNull(shadowOf(firstWelcome).nextStartedActivity)
        assertFalse(firstWelcome.isFinishing)

        // Clearing the flag through PrefManager changes what a newly built welcome screen does: it
        // goes straight to home and finishes.
        PrefManager(splash).setFirstTimeLaunch(false)
        val welcome = buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        assertTrue(welcome.isFinishing)
    }
}
