/*
 * Runs the first-launch intro. Four intro fragments are paged in a ViewPager, with a row of dots
 * under it that marks the current page. PrefManager's first-time flag decides whether the intro is
 * shown at all. Once the user skips or passes the last page, launchHomeScreen clears that flag and
 * hands over to HomeActivity. onCreate builds the pages, draws the first dots and wires the
 * listeners; after that, the page-change listener keeps the dots, the main button's label and the
 * skip button in step with the page.
 */
package com.telvatra.totalcalculator.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.adapter.ViewPagerAdapter
import com.telvatra.totalcalculator.appUtills.changeBarColor
import com.telvatra.totalcalculator.appUtills.message
import com.telvatra.totalcalculator.fragments.IntroFour
import com.telvatra.totalcalculator.fragments.IntroOne
import com.telvatra.totalcalculator.fragments.IntroThree
import com.telvatra.totalcalculator.fragments.IntroTwo
import com.telvatra.totalcalculator.preference.PrefManager
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : AppCompatActivity() {

    companion object {
        val TAG = WelcomeActivity::class.java.simpleName
    }

    private lateinit var prefManager: PrefManager

    private lateinit var adapter: ViewPagerAdapter

    private lateinit var dots: Array<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        changeBarColor(this)

        prefManager = PrefManager(this)
        message(TAG, "FTL ${prefManager.isFirstTimeLaunch()}")
        // On later launches the flag is already false, so the user is sent straight to
        // HomeActivity.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen()
        }

        adapter = ViewPagerAdapter(this, supportFragmentManager)
        adapter.addFragment(IntroOne())
        adapter.addFragment(IntroTwo())
        adapter.addFragment(IntroThree())
        adapter.addFragment(IntroFour())

        // The page-change listener redraws only when the page changes, so the dots for the opening
        // page are drawn here.
        addBottomDots(0)
        vp_view_pager.adapter = adapter
        vp_view_pager.addOnPageChangeListener(viewPagerListener)

        tv_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Index of the next page. With four pages, pressing on page 3 gives 4, which is
                // not below the count, so the intro ends.
                val i = getItem(+1)
                if (i < adapter.count) {
                    vp_view_pager.currentItem = i
                } else {
                    launchHomeScreen()
                }
            }
        })

        tv_skip_intro.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                launchHomeScreen()
            }
        })

    }

    private fun getItem(i: Int): Int {
        return vp_view_pager.currentItem + i
    }

    // Rebuilds the whole row on each call. The old dots are removed and one dot is added per page.
    // All of them take the inactive colour listed for currentPage, and then the current one takes
    // that page's active colour.
    private fun addBottomDots(currentPage: Int) {
        dots = Array(adapter.count) { textBoxInit() }
        val colorActive = resources.getIntArray(R.array.array_dot_active)
        val colorInActive = resources.getIntArray(R.array.array_dot_inactive)

        layout_dots.removeAllViews()
        for (i in dots.indices) {
            dots[i] = TextView(this)
            dots[i].text = Html.fromHtml("&#9679;")
            dots[i].textSize = 20f
            dots[i].setTextColor(colorInActive[currentPage])
            layout_dots.addView(dots[i])
        }
        if (dots.isNotEmpty()) dots[currentPage].setTextColor(colorActive[currentPage])
    }

    private fun textBoxInit(): TextView {
        return TextView(applicationContext)
    }

    private var viewPagerListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            addBottomDots(position)

            if (position == adapter.count - 1) {
                message(TAG, "p")
                tv_start.text = "Start"
                tv_skip_intro.visibility = View.GONE
            } else {
                message(TAG, "pp")
                tv_start.text = "Next"
                tv_skip_intro.visibility = View.VISIBLE
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    // Clearing the flag first makes the next start skip the intro, and finish drops this screen so
    // Back from home does not return to it.
    private fun launchHomeScreen() {
        prefManager.setFirstTimeLaunch(false)

        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }


}
