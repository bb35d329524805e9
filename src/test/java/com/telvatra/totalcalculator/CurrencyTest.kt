/*
 * Drives the currency screen against the local currency server, whose URL currencyApiBase sets up.
 * convert checks that both spinners list the eight codes, selects the pair, lets the looper run
 * and taps convert. Replies arrive on another thread, so tests poll with waitUntil until the
 * button is visible again. withApiAt points the client at a path the server answers with 404 to
 * reach the failure paths.
 */
package com.telvatra.totalcalculator

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.telvatra.totalcalculator.activity.HomeActivity
import com.telvatra.totalcalculator.api.WebService
import com.telvatra.totalcalculator.models.ResponseCurrencyList
import com.telvatra.totalcalculator.preference.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    /**
     * Declared before home, so the server is running and its URL property is set before the
     * activity exists.
     */
    private val base = currencyApiBase()
    private val home = buildActivity(HomeActivity::class.java).setup().get().select(R.id.menu_nav_currency)
    private val currency = home.screen
    private val amount = currency.findViewById<EditText>(R.id.et_amount_convert_from)
    private val button = currency.findViewById<Button>(R.id.btn_convert)
    private val codes = listOf("USD", "EUR", "GBP", "JPY", "INR", "BDT", "CAD", "AUD")
    private val failureMessage = "Something went wrong!! Please check your Internet connection and try again"

    private fun text(id: Int) = currency.findViewById<TextView>(id).text.toString()

    private fun convert(from: String, to: String, value: String) {
        for ((id, code) in listOf(R.id.sp_convert_from to from, R.id.sp_convert_to to to)) {
            val spinner = currency.findViewById<Spinner>(id)
            assertEquals(codes, (0 until spinner.count).map { spinner.getItemAtPosition(it) })
            spinner.setSelection(codes.indexOf(code))
        }
        // Lets the spinners' selection callbacks run before the click reads the pair.
        idleFor(0)
        amount.setText(value)
        button.performClick()
    }

    @Test
    fun convertShowsAmountAndRateAndSavesTheQuery() {
        convert("USD", "EUR", "12.5")
        waitUntil { button.visibility == View.VISIBLE }
        // 12.5 USD at 0.92 EUR per dollar gives 11.50, shown to two decimals. The query is saved
        // as FROM_TO.
        assertEquals("11.50", text(R.id.tv_converted_amount))
        assertEquals("Your amount in EUR", text(R.id.tv_amount_converted))
        assertEquals("Currency Rate 0.92 EUR", text(R.id.tv_currency_rate))
        assertEquals("USD_EUR", PrefManager(home).query)
    }

    @Test
    fun repliesAfterLeavingTheScreenAreTakenQuietly() {
        convert("USD", "EUR", "12.5")
        home.select(R.id.menu_nav_bmi)
        waitUntil { button.visibility == View.VISIBLE }
        withApiAt("${base}missing/") {
            val again = home.select(R.id.menu_nav_currency).screen.findViewById<Button>(R.id.btn_convert)
            home.screen.findViewById<EditText>(R.id.et_amount_convert_from).setText("3")
            again.performClick()
            home.select(R.id.menu_nav_bmi)
            waitUntil { again.visibility == View.VISIBLE }
        }
    }

    @Test
    fun emptyAmountOrNoNetworkSendsNoRequest() {
        // An empty amount stops at the field error. With no active network, a toast replaces the
        // request, so no query is saved and the button never hides.
        convert("USD", "EUR", "")
        assertEquals("Please Give your amount to convert", amount.error)
        val connectivity = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        convert("USD", "EUR", "12.5")
        assertEquals("Your device is not connected to Internet. Please Connect to Internet to ",
            ShadowToast.getTextOfLatestToast())
        assertEquals("", PrefManager(home).query)
        assertEquals(View.VISIBLE, button.visibility)
    }

    @Test
    fun httpErrorToastsAndBringsTheButtonBack() = withApiAt("${base}missing/") {
        convert("GBP", "JPY", "3")
        waitUntil { button.visibility == View.VISIBLE }
        assertEquals(failureMessage, ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, currency.findViewById<View>(R.id.progress).visibility)
        assertEquals("GBP_JPY", PrefManager(home).query)
    }

    /**
     * Calls the list API directly and waits for its callback, which hands over either a list or a
     * message.
     */
    private fun currencyList(): Pair<ResponseCurrencyList?, String?> {
        var result: Pair<ResponseCurrencyList?, String?>? = null
        WebService.callCurrencyListAPI { list, message -> result = list to message }
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun currencyListCallHandsOnTheServersList() {
        val (list, message) = currencyList()
        assertEquals(codes, list!!.currencies.map { it.currency })
        assertEquals("United States Dollar", list.currencies[0].description)
        assertNull(message)
    }

    @Test
    fun failedCurrencyListCallGivesNullAndTheMessage() {
        // Binding port 0 and closing the socket yields a port with nothing listening. One case
        // then fails on HTTP status and the other on connection, and both must give null with
        // ON_FAILURE_MESSAGE.
        val closedPort = ServerSocket(0).use { it.localPort }
        for (failing in listOf("${base}missing/", "http://127.0.0.1:$closedPort/")) {
            withApiAt(failing) { assertEquals(null to WebService.ON_FAILURE_MESSAGE, currencyList()) }
        }
    }
}
