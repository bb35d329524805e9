/*
 * Covers HomeActivity's drawer, its menu actions and its back handling. select runs a drawer item
 * through the NavigationView menu and idles the looper so the fragment swap finishes. Started
 * intents are read from the activity's Robolectric shadow. Timed steps are driven by advancing the
 * main looper's clock with idleFor.
 */
package com.telvatra.totalcalculator

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.gms.ads.AdView
import com.telvatra.totalcalculator.activity.HomeActivity
import com.telvatra.totalcalculator.fragments.AgeFragment
import com.telvatra.totalcalculator.fragments.BMIFragment
import com.telvatra.totalcalculator.fragments.BirthdayFragment
import com.telvatra.totalcalculator.fragments.CurrencyFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val home = buildActivity(HomeActivity::class.java).setup().get()
    private val drawer = home.findViewById<DrawerLayout>(R.id.layout_drawer)
    /**
     * Both feedback paths expect this subject, which carries the app name and the version also
     * shown in the drawer header.
     */
    private val feedbackSubject = "Feedback to Age Calculator (1.0.0)"

    @Test
    fun drawerItemsSwapFragmentAndTitle() {
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is AgeFragment)
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The header view with id tv_email holds the version line.
        assertEquals("Version: 1.0.0", header.findViewById<TextView>(R.id.tv_email).text.toString())
        val screens = listOf(
            Triple(R.id.menu_nav_birthdays, BirthdayFragment::class.java, "Saved Birthdays"),
            Triple(R.id.menu_nav_bmi, BMIFragment::class.java, "BMI Calculator"),
            Triple(R.id.menu_nav_currency, CurrencyFragment::class.java, "Currency Converter"),
            Triple(R.id.menu_nav_age, AgeFragment::class.java, "Age Calculator")
        )
        // Each item replaces the fragment and retitles the toolbar. The last item returns to the
        // age screen, so the swap is checked in both directions.
        for ((item, fragment, title) in screens) {
            home.select(item)
            assertEquals(fragment, home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass)
            assertEquals(title, home.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        }
    }

    @Test
    fun ageBmiAndCurrencyScreensLoadAnAd() {
        for (item in listOf(R.id.menu_nav_age, R.id.menu_nav_bmi, R.id.menu_nav_currency)) {
            home.select(item)
            // AdView keeps the request last passed to loadAd, so a non-null request shows that the
            // screen asked for an ad. The saved-birthdays screen is not checked.
            assertNotNull(home.findViewById<AdView>(R.id.adView).request)
        }
    }

    @Test
    fun rotationKeepsTheChosenScreenAndTitle() {
        val controller = buildActivity(HomeActivity::class.java).setup()
        controller.get().select(R.id.menu_nav_bmi)
        // recreate destroys and rebuilds the activity as a rotation would. Idling lets the
        // restored fragment attach, and the BMI title must come back with it rather than reset to
        // the age title.
        val rotated = controller.recreate().get()
        idleFor(0)
        assertTrue(rotated.supportFragmentManager.findFragmentById(R.id.fragment_container) is BMIFragment)
        assertEquals("BMI Calculator", rotated.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
    }

    @Test
    fun shareOffersStoreLinkThroughChooser() {
        // Share starts a chooser without changing the screen: the BMI fragment and its title stay.
        // The chooser wraps a plain-text send of the store link.
        home.select(R.id.menu_nav_bmi).select(R.id.menu_nav_share)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is BMIFragment)
        assertEquals("BMI Calculator", home.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("https://play.google.com/store/apps/details?id=com.telvatra.totalcalculator",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun feedbackGoesToGmailWhenInstalled() {
        val gmail = ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail")
        // Robolectric's package manager knows no activities unless told, so the test registers a
        // Gmail compose activity that accepts text/html sends. Feedback then targets that
        // component explicitly.
        shadowOf(home.packageManager).addActivityIfNotPresent(gmail)
        shadowOf(home.packageManager).addIntentFilterForActivity(gmail,
            IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/html") })
        home.select(R.id.menu_nav_feedback)
        val mail = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(gmail, mail.component)
        assertArrayEquals(arrayOf("feedback@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(feedbackSubject, mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body carries device details, checked here by its manufacturer line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Manufacturer: "))
    }

    @Test
    fun feedbackWithoutAUsableGmailToastsThenOpensMailtoLater() {
        // Runs first without the package and then with it. Both paths toast at once and start a
        // mailto view 1.5 s later, none yet at 1.4 s.
        for (installed in listOf(false, true)) {
            // An installed Gmail with no activity that takes the mail can't be used either.
            if (installed) shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gm" })
            home.select(R.id.menu_nav_feedback)
            assertEquals("No gmail app detected", ShadowToast.getTextOfLatestToast())
            idleFor(1400)
            assertNull(shadowOf(home).nextStartedActivity)
            idleFor(100)
            val mail = shadowOf(home).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, mail.action)
            assertEquals("mailto:feedback@example.com?subject=$feedbackSubject", mail.data.toString())
        }
    }

    @Test
    fun aboutShowsPopup() {
        home.select(R.id.about_us)
        // The popup is an AlertDialog whose custom frame holds a single text view with the app
        // name.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val popup = dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as TextView
        assertEquals("Total Calculator", popup.text.toString())
    }

    @Test
    fun backClosesDrawerThenNeedsTwoPressesWithinThreeSeconds() {
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, back closes it and shows no quit toast. The close animates, so the
        // clock is advanced and a scroll step is driven before the check.
        home.onBackPressed()
        idleFor(1000)
        drawer.computeScroll() // the frame that Robolectric, drawing nothing, never asks for
        idleFor(0)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(ShadowToast.getTextOfLatestToast())

        // With the drawer closed, the first press only toasts. At 3000 ms that window has passed,
        // so the next press toasts again and opens a new window instead of finishing. A press 2900
        // ms later falls inside the new window and finishes the activity.
        home.onBackPressed()
        assertEquals("Press again to quit", ShadowToast.getTextOfLatestToast())
        idleFor(3000)
        home.onBackPressed()
        assertFalse(home.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        idleFor(2900)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
