package com.telvatra.totalcalculator

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.google.android.material.navigation.NavigationView
import com.telvatra.totalcalculator.activity.HomeActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Selects a drawer item through the NavigationView and lets the fragment swap run. */
fun HomeActivity.select(itemId: Int): HomeActivity {
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
    idleFor(0)
    return this
}

/** The view of the fragment that HomeActivity shows now. */
val HomeActivity.screen: View get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Taps a date field and sets the date in the picker it opens; month is 1-based. */
fun pickDate(field: View, year: Int, month: Int, day: Int) {
    field.performClick()
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    picker.updateDate(year, month - 1, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idleFor(0)
}
