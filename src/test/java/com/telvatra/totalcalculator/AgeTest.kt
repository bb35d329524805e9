/*
 * Drives the age screen that HomeActivity opens on, through its two date fields and its calculate
 * button, and checks the ten result views. JUnit builds a new instance for each test, so each test
 * gets a fresh activity whose birth-date field starts empty and whose current-date field starts at
 * today.
 */
package com.telvatra.totalcalculator

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.telvatra.totalcalculator.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AgeTest {
    private val age = buildActivity(HomeActivity::class.java).setup().get().screen
    private val currentDate = age.findViewById<EditText>(R.id.et_current_date)
    private val birthDate = age.findViewById<EditText>(R.id.et_date_of_birth)

    private fun calculate() = age.findViewById<Button>(R.id.btn_calculate).performClick()

    /**
     * The views are read in this order: age in years, months and days, weekday of the next
     * birthday, time left until it, then the totals in years, months, days, hours, minutes and
     * weeks.
     */
    private fun figures() = listOf(
        R.id.tv_age_years, R.id.tv_months_day, R.id.tv_next_day, R.id.tv_next_month_days,
        R.id.tv_total_years, R.id.tv_total_months, R.id.tv_total_days, R.id.tv_total_hours,
        R.id.tv_total_minutes, R.id.tv_total_weeks
    ).map { age.findViewById<TextView>(it).text.toString() }

    @Test
    fun pickedBirthDateGivesAgeNextBirthdayAndTotals() {
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), currentDate.text.toString())
        currentDate.setText("2024-12-15")
        pickDate(birthDate, 2000, 3, 10)
        assertEquals("2000-03-10", birthDate.text.toString())
        calculate()
        // From 2000-03-10 to 2024-03-10 is 8766 days (24 × 365 plus six leap days), and 280 more
        // reach 2024-12-15, giving 9046. Hours are 9046 × 24, minutes are that × 60, and weeks are
        // 9046 ÷ 7 rounded down to 1292.
        assertEquals(listOf("24", "9 months | 5 Days", "Monday", "2 Months | 25 Days",
            "24", "297", "9046", "217104", "13026240", "1292"), figures())
    }

    @Test
    fun birthMonthWithTheDayStillToComeBorrowsAYear() {
        pickDate(currentDate, 2024, 3, 5)
        assertEquals("2024-03-05", currentDate.text.toString())
        birthDate.setText("2000-03-20")
        calculate()
        // The birthday, 20 March, is still ahead of 5 March, so the age drops to 23 years 11
        // months. The day total is 15 short of a whole 24 years: 8766 − 15 = 8751.
        assertEquals(listOf("23", "11 months | 15 Days", "Wednesday", "0 Months | 15 Days",
            "23", "287", "8751", "210024", "12601440", "1250"), figures())
    }

    @Test
    fun monthsDaysNextBirthdayAndTotalsAcrossMonthsAndDaylightSaving() {
        val zone = TimeZone.getDefault()
        // The default zone is JVM-wide, so it is put back in finally. New York changes its clocks
        // in March and November, which lie inside every span below.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            for (row in listOf(
                listOf("2024-03-25", "2000-03-20", "24", "0 months | 5 Days", "Thursday", "11 Months | 25 Days", "8771"),
                listOf("2024-06-10", "2000-11-20", "23", "6 months | 20 Days", "Wednesday", "5 Months | 10 Days", "8603"),
                listOf("2024-06-10", "2000-02-20", "24", "3 months | 20 Days", "Thursday", "8 Months | 10 Days", "8877"),
                listOf("2024-06-15", "2000-01-05", "24", "5 months | 10 Days", "Sunday", "6 Months | 20 Days", "8928")
            )) {
                currentDate.setText(row[0])
                birthDate.setText(row[1])
                calculate()
                // The inputs are put in front of the figures so that a failing row prints in full.
                // The slice picks years, months and days, weekday, time left and total days.
                assertEquals(row, listOf(row[0], row[1]) + figures().slice(listOf(0, 1, 2, 3, 6)))
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun emptyOrFutureBirthDateMarksTheField() {
        calculate()
        assertEquals("Please provide your date of birth", birthDate.error)
        // A rejected birth date leaves every one of the ten figures blank.
        assertEquals(List(10) { "" }, figures())

        currentDate.setText("2024-06-15")
        birthDate.setText("2030-01-01")
        calculate()
        assertEquals("Birth date can't exceed the current date", birthDate.error)
    }
}
