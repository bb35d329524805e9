/*
 * Walks the welcome screen's four-page pager and both ways out of it. The start view acts as next
 * until the last page, where it reads Start and the skip view disappears. Either way out must open
 * HomeActivity, finish the welcome screen and clear the first-launch flag.
 */
package com.telvatra.totalcalculator

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telvatra.totalcalculator.activity.HomeActivity
import com.telvatra.totalcalculator.activity.WelcomeActivity
import com.telvatra.totalcalculator.preference.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    private val welcome = buildActivity(WelcomeActivity::class.java).setup().get()
    private val start = welcome.findViewById<TextView>(R.id.tv_start)
    private val skip = welcome.findViewById<TextView>(R.id.tv_skip_intro)

    private fun assertOpensHomeAndClearsFlag() {
        // Reads the shadow's next started activity, so it has to run after the click that leaves.
        assertEquals(HomeActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        assertTrue(welcome.isFinishing)
        assertFalse(PrefManager(welcome).isFirstTimeLaunch())
    }

    @Test
    fun nextPagesThroughFourIntrosWithDotsThenStartOpensHome() {
        val pager = welcome.findViewById<ViewPager>(R.id.vp_view_pager)
        val dots = welcome.findViewById<LinearLayout>(R.id.layout_dots)
        // The colour arrays are indexed by page. On each page the current dot takes that page's
        // active colour and the others take its inactive one.
        val active = welcome.resources.getIntArray(R.array.array_dot_active)
        val inactive = welcome.resources.getIntArray(R.array.array_dot_inactive)
        assertEquals(4, pager.adapter!!.count)
        for (page in 0..3) {
            assertEquals(page, pager.currentItem)
            assertEquals(if (page == 3) "Start" else "Next", start.text.toString())
            assertEquals(if (page == 3) View.GONE else View.VISIBLE, skip.visibility)
            assertEquals(4, dots.childCount)
            for (i in 0..3) {
                val colour = if (i == page) active[page] else inactive[page]
                assertEquals(colour, (dots.getChildAt(i) as TextView).currentTextColor)
            }
            // The flag stays set on every page; only leaving for home clears it.
            assertTrue(PrefManager(welcome).isFirstTimeLaunch())
            start.performClick()
        }
        assertOpensHomeAndClearsFlag()
    }

    @Test
    fun skipOpensHomeFromTheFirstPage() {
        // Skip works straight from page 0 without paging first.
        skip.performClick()
        assertOpensHomeAndClearsFlag()
    }
}
