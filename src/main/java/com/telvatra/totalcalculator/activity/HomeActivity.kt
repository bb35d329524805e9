/*
 * Runs the app's main screen: a navigation drawer whose menu swaps calculator fragments into one
 * container and retitles the toolbar, or starts share, feedback and about actions that leave the
 * current fragment in place. onCreate wires the drawer toggle, the item listener and the header
 * text. onBackPressed closes an open drawer first; otherwise it needs two presses within three
 * seconds to finish, with backPressStatus as the shared flag. Feedback sends a mail intent aimed
 * straight at the Gmail app, and after a toast falls back to a mailto view intent when that app is
 * absent or offers no matching activity.
 */
package com.telvatra.totalcalculator.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.navigation.NavigationView
import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.appUtills.changeBarColor
import com.telvatra.totalcalculator.fragments.AgeFragment
import com.telvatra.totalcalculator.fragments.BMIFragment
import com.telvatra.totalcalculator.fragments.BirthdayFragment
import com.telvatra.totalcalculator.fragments.CurrencyFragment

class HomeActivity : AppCompatActivity() {

    /**
     * Set by the first back press while the drawer is closed and cleared by a delayed callback
     * 3000 ms later; while it is true, the next back press finishes the activity.
     */
    var backPressStatus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeBarColor(this)
        setContentView(R.layout.activity_home)

        // Only a fresh start shows AgeFragment; after a configuration change the fragment manager
        // restores the screen that was shown.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, AgeFragment())
            .commit()

        // The toggle ties the toolbar's navigation button to the drawer. Registering it as a
        // drawer listener keeps its icon in step with drags, and syncState sets the icon to match
        // whether the drawer is open now.
        val toggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.layout_drawer),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.layout_drawer).addDrawerListener(toggle)
        toggle.syncState()

        // Each screen item commits a fragment replace; share, feedback and about keep the current
        // screen. Every selection closes the drawer. Returning true lets NavigationView mark the
        // item as selected.
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->

            var fragment: Fragment? = null

            // An unmatched item id leaves fragment null, so nothing is replaced, but the drawer
            // still closes below.
            when (item.itemId) {
                R.id.menu_nav_age -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text =
                        getString(R.string.age_calculator)
                    fragment = AgeFragment()
                }
                R.id.menu_nav_birthdays -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text =
                        "Saved Birthdays"
                    fragment = BirthdayFragment()
                }

                R.id.menu_nav_bmi -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text =
                        getString(R.string.menu_bmi_calculator)
                    fragment = BMIFragment()
                }
                R.id.menu_nav_currency -> {
                    findViewById<TextView>(R.id.tv_toolbar_title).text =
                        getString(R.string.menu_currency_converter)
                    fragment = CurrencyFragment()
                }
                R.id.menu_nav_share -> {
                    shareIntent()
                }
                R.id.menu_nav_feedback -> {
                    sendFeedBack()
                }
                R.id.about_us -> {
                    // The popup is inflated with a null parent because the dialog gives it a
                    // window; the transparent background lets the popup layout's own shape show
                    // instead of the dialog's default frame.
                    val popupView = layoutInflater.inflate(R.layout.about_us_popup, null, false)
                    val builder = AlertDialog.Builder(this)
                    builder.setView(popupView)
                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                }
            }

            // Each selection builds a new fragment instance, so picking the screen already shown
            // resets it.
            if (fragment != null) supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
            findViewById<DrawerLayout>(R.id.layout_drawer).closeDrawer(GravityCompat.START)

            return@setNavigationItemSelectedListener true
        }

        // getHeaderView(0) needs at least one header declared on the NavigationView; its tv_email
        // view is reused here for a version label.
        val headerView = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)

        val tvEmail = headerView.findViewById<TextView>(R.id.tv_email)
        tvEmail.text = "Version: 1.0.0"
    }

    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.layout_drawer).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.layout_drawer).closeDrawer(GravityCompat.START)
        } else {
            if (!backPressStatus) {
                backPressStatus = true
                Toast.makeText(this, "Press again to quit", Toast.LENGTH_LONG).show()
                // Re-arm the double-press check once the quit window has elapsed
                Handler().postDelayed({
                    runOnUiThread {
                        backPressStatus = false
                    }
                }, 3000)
            } else
                finish()
        }
    }

    private fun toggleDrawer() {
        if (!findViewById<DrawerLayout>(R.id.layout_drawer).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.layout_drawer).openDrawer(GravityCompat.START)
        } else {
            findViewById<DrawerLayout>(R.id.layout_drawer).closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Shares plain text holding a store listing address built from the running package name, with
     * a subject taken from the age_calculator string. createChooser shows the app picker even when
     * the user has set a default share target.
     */
    private fun shareIntent() {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        val shareBody = "https://play.google.com/store/apps/details?id=" + applicationContext.packageName
        var bodySub = "Download "
        bodySub += getString(R.string.age_calculator)
        bodySub += " from this link"
        i.putExtra(Intent.EXTRA_SUBJECT, bodySub)
        i.putExtra(Intent.EXTRA_TEXT, shareBody)
        val intent = Intent.createChooser(i, "Share via")
        startActivity(intent)
    }

    /**
     * The default argument checks for Gmail each time the method is called without an argument;
     * the recursive call passes false to force the mailto fallback.
     */
    private fun sendFeedBack(gmail: Boolean = appInstalledOrNot("com.google.android.gm")) {
        if (gmail) {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/html"

            var className: String? = null
            // Searches the activities that accept a text/html ACTION_SEND and stops at the first
            // Gmail activity with a non-empty name; a null or empty name lets the loop go on.
            val resInfos = packageManager.queryIntentActivities(i, 0)
            for (info in resInfos) {
                if (info.activityInfo.packageName.toString() == "com.google.android.gm") {
                    className = info.activityInfo.name
                    if (className != null && className.isNotEmpty()) {
                        break
                    }
                }
            }

            // A Gmail that is disabled or takes no such mail gets the same fallback as no Gmail.
            if (className == null) {
                return sendFeedBack(false)
            }
            // An explicit component skips the chooser and opens that Gmail activity directly.
            i.setClassName("com.google.android.gm", className)

            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(resources.getString(R.string.app_email)))
            var bodySub = "Feedback to "
            bodySub += getString(R.string.age_calculator) + " (1.0.0)"
            i.putExtra(Intent.EXTRA_SUBJECT, bodySub)

            // The leading blank lines leave room for the user's message above the device details
            // read from Build.
            i.putExtra(Intent.EXTRA_TEXT,
                "\n\n\n" +
                        "\n\n" +
                        "\n\n" +
                        "\n\n" +
                        "Note: Below information helps us to understand your problem better." +
                        "\n\n" +
                        "\nManufacturer: " + Build.MANUFACTURER +
                        "\nModel: " + Build.MODEL +
                        "\nVersion: " + Build.VERSION.SDK_INT +
                        "\nVersion Release: " + Build.VERSION.RELEASE
            )

            startActivity(i)
        } else {
            Toast.makeText(this, "No gmail app detected", Toast.LENGTH_LONG).show()
            // Posting 1500 ms later keeps the toast on screen before the mail app comes to the
            // foreground.
            Handler().postDelayed({
                try {
                    var bodySub = "Feedback to "
                    bodySub += getString(R.string.age_calculator) + " (1.0.0)"
                    val sendIntent = Intent(Intent.ACTION_VIEW)
                    // The subject goes in the mailto query; the body travels separately as
                    // EXTRA_TEXT.
                    val data = "mailto:" + getString(R.string.app_email) + "?subject=" + bodySub

                    sendIntent.data = Uri.parse(data)
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT, "\n\n\n" +
                                "\n\n" +
                                "\n\n" +
                                "\n\n" +
                                "Note:  Below information helps us to understand your problem better." +
                                "\n\n" +
                                "\nManufacturer: " + Build.MANUFACTURER +
                                "\nModel: " + Build.MODEL +
                                "\nVersion: " + Build.VERSION.SDK_INT +
                                "\nVersion Release: " + Build.VERSION.RELEASE
                    )

                    startActivity(sendIntent)
                } catch (e: Exception) {
                    // If no app handles the mailto view intent, startActivity throws
                    // ActivityNotFoundException, which is caught here, and the web mail page is
                    // opened instead.
                    e.printStackTrace()
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.google.com")))
                }
            }, 1500)
        }
    }

    /**
     * getPackageInfo returns normally for an installed package and throws NameNotFoundException
     * otherwise, so the result depends only on whether that call throws.
     */
    private fun appInstalledOrNot(targetPackage: String): Boolean {
        return try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
