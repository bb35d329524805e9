package com.telvatra.totalcalculator

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.google.android.material.navigation.NavigationView
import com.telvatra.totalcalculator.activity.HomeActivity
import com.telvatra.totalcalculator.api.APIConfig
import com.telvatra.totalcalculator.api.apiServices
import com.telvatra.totalcalculator.appUtills.BASE_URL_PROPERTY
import currencyapi.CurrencyServer
import org.junit.Assert.fail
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

/** The stand-in currency server's base URL; the first call starts it and points the app at it. */
fun currencyApiBase(): String = System.getProperty(BASE_URL_PROPERTY)
    ?: "http://127.0.0.1:${CurrencyServer.start(0).address.port}/".also { System.setProperty(BASE_URL_PROPERTY, it) }

/** Runs block with the app's API client built for another base URL, then restores the client. */
fun withApiAt(base: String, block: () -> Unit) {
    val standIn = currencyApiBase()
    val saved = apiServices
    System.setProperty(BASE_URL_PROPERTY, base)
    try {
        apiServices = APIConfig().apiServices
        block()
    } finally {
        System.setProperty(BASE_URL_PROPERTY, standIn)
        apiServices = saved
    }
}

/** Lets the main looper run until the condition holds, for replies that come from another thread. */
fun waitUntil(condition: () -> Boolean) {
    repeat(500) {
        if (condition()) return
        Thread.sleep(10)
        idleFor(0)
    }
    fail("timed out")
}
