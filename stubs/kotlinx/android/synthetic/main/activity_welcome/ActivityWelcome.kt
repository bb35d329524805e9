/*
 * Stands in for the view bindings that the removed kotlin-android-extensions plugin generated for
 * activity_welcome.xml: the properties WelcomeActivity uses, each a findViewById.
 */
package kotlinx.android.synthetic.main.activity_welcome

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telvatra.totalcalculator.R

val Activity.vp_view_pager: ViewPager get() = findViewById(R.id.vp_view_pager)
val Activity.layout_dots: LinearLayout get() = findViewById(R.id.layout_dots)
val Activity.tv_start: TextView get() = findViewById(R.id.tv_start)
val Activity.tv_skip_intro: TextView get() = findViewById(R.id.tv_skip_intro)
