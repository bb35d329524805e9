/*
 * An age calculator screen whose two date fields are filled through date pickers and read back as
 * "yyyy-MM-dd" text when the calculate button is tapped. calculateAge parses both texts into the
 * shared calendar and calendarDOB, takes total days from the millisecond difference, and splits
 * the age into years, months and days before writing every figure into the text views. The split
 * runs through the year and months fields, which getAgeInYears, getAgeInMonths and getAgeInDays
 * set and then adjust in that order. A separate dialog saves a named birthday through DBInsert,
 * and a banner ad loads once MobileAds initialization reports back.
 */
package com.telvatra.totalcalculator.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.appUtills.getCurrentTime
import com.telvatra.totalcalculator.appUtills.message
import com.telvatra.totalcalculator.database.DBInsert

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class AgeFragment : Fragment() {

    /**
     * Whole years of age: getAgeInYears sets it, getAgeInMonths lowers it by one when a month must
     * be borrowed, and getAgeInDays may lower it again.
     */
    private var year : Long = 0
    /**
     * Leftover months after whole years: getAgeInMonths sets it and getAgeInDays may reduce it
     * when a day count has to be borrowed.
     */
    private var months: Int = 0
    private var days: Int = 0
    private lateinit var currentDateET: EditText
    private lateinit var dateOfBirthET: EditText
    private lateinit var calculateBtn: Button
    private lateinit var ageYearTV: TextView
    private lateinit var ageDateMonthTV: TextView
    private lateinit var nextBirthdayTV: TextView
    private lateinit var nextBdayDateMonthTV: TextView
    private lateinit var totalYearTV: TextView
    private lateinit var totalMonthTV: TextView
    private lateinit var totalDaysTV: TextView
    private lateinit var totalHoursTV: TextView
    private lateinit var totalMinuteTV: TextView
    private lateinit var totalWeekTV: TextView
    private lateinit var addBirthday: TextView
    /**
     * Holds the current date: it starts at now, the current-date picker writes into it,
     * calculateAge overwrites it from the text, and the picker opens on its value.
     */
    private lateinit var calendar: Calendar
    /**
     * Shared by the birth-date picker and the add-birthday dialog's picker, so a date picked in
     * either changes where the other opens.
     */
    private lateinit var calendarDOB: Calendar
    lateinit var dbInsert: DBInsert

    companion object {
        val TAG = AgeFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_age, container, false)
        // Created once per view; the dialog opens and closes it around each insert.
        dbInsert = DBInsert(requireContext())
        // The ad request is built only inside the initialization callback, and the callback uses
        // the inflated view captured here.
        MobileAds.initialize(requireContext()) {
            val adRequest = AdRequest.Builder().build()
            view.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        }
        currentDateET = view.findViewById(R.id.et_current_date)
        dateOfBirthET = view.findViewById(R.id.et_date_of_birth)
        calculateBtn = view.findViewById(R.id.btn_calculate)
        ageYearTV = view.findViewById(R.id.tv_age_years)
        ageDateMonthTV = view.findViewById(R.id.tv_months_day)
        nextBirthdayTV = view.findViewById(R.id.tv_next_day)
        nextBdayDateMonthTV = view.findViewById(R.id.tv_next_month_days)
        totalYearTV = view.findViewById(R.id.tv_total_years)
        totalMonthTV = view.findViewById(R.id.tv_total_months)
        totalDaysTV = view.findViewById(R.id.tv_total_days)
        totalHoursTV = view.findViewById(R.id.tv_total_hours)
        totalMinuteTV = view.findViewById(R.id.tv_total_minutes)
        totalWeekTV = view.findViewById(R.id.tv_total_weeks)
        addBirthday = view.findViewById(R.id.tv_add_birthdays)

        calendar = Calendar.getInstance()
        calendarDOB = Calendar.getInstance()

        // calculateAge parses this text with the "yyyy-MM-dd" pattern, so the prefilled value must
        // have that form for parsing to succeed.
        currentDateET.setText(getCurrentTime())
        // The month handed over is zero-based, matching Calendar.MONTH, so it can be stored
        // without conversion.
        val currentDate =
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                // Update the calendar instance with the selected date
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

                // Update the UI with the new date
                updateCurrentDate()
            }
        val birthdayDate = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            calendarDOB[Calendar.YEAR] = year
            calendarDOB[Calendar.MONTH] = month
            calendarDOB[Calendar.DAY_OF_MONTH] = day
            updateBirthDate()
        }
        currentDateET.setOnClickListener {
            // The picker opens on whatever calendar holds, which is the last picked or calculated
            // current date.
            DatePickerDialog(
                requireActivity(), currentDate, calendar[Calendar.YEAR],
                calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
            ).show()
        }
        dateOfBirthET.setOnClickListener {
            DatePickerDialog(
                requireActivity(), birthdayDate, calendarDOB[Calendar.YEAR],
                calendarDOB[Calendar.MONTH], calendarDOB[Calendar.DAY_OF_MONTH]
            ).show()
        }
        addBirthday.setOnClickListener {
            showAddBirthdayDialog(requireActivity())
        }
        calculateBtn.setOnClickListener {
            validateInputFields()
        }


        return view
    }

    /**
     * Only one error shows at a time: the current date is checked first, and the birth date only
     * once the current date is filled.
     */
    private fun validateInputFields() {
        val currentDate = currentDateET.text.toString()
        val birthDate = dateOfBirthET.text.toString()

        if (TextUtils.isEmpty(currentDate)) {
            currentDateET.error = "Please provide the current date"
        } else if (TextUtils.isEmpty(birthDate)) {
            dateOfBirthET.error = "Please provide your date of birth"
        } else {
            calculateAge(currentDate, birthDate)
        }
    }

    private fun calculateAge(currentDate: String, birthday: String) {
        // Both texts are parsed twice: once for their millisecond values and once to fill the
        // calendars whose fields are read below.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val parsedCurrentDate = dateFormat.parse(currentDate)
        calendar.time = dateFormat.parse(currentDate)

        val parsedBirthday = dateFormat.parse(birthday)
        calendarDOB.time = dateFormat.parse(birthday)

        val birthdayMonth = calendarDOB[Calendar.MONTH]
        val currentMonth = calendar[Calendar.MONTH]
        val birthdayDay = calendarDOB[Calendar.DAY_OF_MONTH]
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val currentYear = calendar[Calendar.YEAR]
        val birthdayYear = calendarDOB[Calendar.YEAR]
        // The error only marks the field; the calculation still runs and getAgeInYears then
        // reports 0 years.
        if (calendarDOB[Calendar.YEAR] > calendar[Calendar.YEAR]) {
            dateOfBirthET.error = "Birth Year shouldn't exceed current year"
        }
        // Date in milli : current date
        val currentDateInMilli = parsedCurrentDate.time

        // Date in milli : birth date
        val birthdayInMilli = parsedBirthday.time

        // Difference in milli : current date - birth date
        val differenceOfDatesInMilli = currentDateInMilli - birthdayInMilli

        // DAYS count : current date - birth date, rounded, as a daylight-saving change between
        // the two midnights adds or takes an hour
        val daysCount = Math.round(differenceOfDatesInMilli / TimeUnit.DAYS.toMillis(1).toDouble())
        // Minutes come from whole days, so 365 days give 365 × 1440 = 525600.
        val minutes =
            TimeUnit.MINUTES.convert(daysCount, TimeUnit.DAYS)

        // Day of the Year : current day
        val currentDayNo = calendar[Calendar.DAY_OF_YEAR]
        message(TAG, "$currentDayNo no Day")

        // Order matters because each step adjusts the previous one. With the years 24 apart, month
        // indexes 2 and 4, and days 10 and 20: year is 24; months gives 2 − 4 + 12 = 10 and year
        // drops to 23; days gives 10 − 20 + 30 = 20 and months drops to 9.
        year = getAgeInYears(currentYear, birthdayYear)
        message(TAG, "YEAR : ${year}")
        months = getAgeInMonths(currentMonth, birthdayMonth, currentYear, birthdayYear)
        days = getAgeInDays(currentDay, birthdayDay, currentMonth, birthdayMonth)

        // Months in the whole years only; the leftover months are added when totalMonthTV is
        // filled.
        val month = year * 12
        val weeks = daysCount / 7
        val hour = daysCount * 24
        // Computed for the log message only.
        val seconds = (daysCount * 86400)

        // Counts down to the next birthday with 30-day months. With 9 months and 20 days: 3
        // months, (30 − 20) % 30 = 10 days, and since 10 + 20 reaches 30 the months become 2. With
        // days at 0 the modulo gives 0 days rather than 30, and the months stay at 12 − months.
        val monthsToBirthday = 12 - months
        val daysToBirthday = (30 - days) % 30
        val fullMonthsToBirthday = if ((daysToBirthday + days) >= 30) monthsToBirthday - 1 else monthsToBirthday

        message(TAG, "Day $birthdayDay")

        // next birthday: day of the week
        val nextBirthdayDay =
            nextDayOfBirthday(
                days,
                birthdayDay,
                months,
                birthdayMonth,
                year,
                birthdayYear
            )
        nextBirthdayTV.text = nextBirthdayDay
        nextBdayDateMonthTV.text = "$fullMonthsToBirthday Months | $daysToBirthday Days"
        ageDateMonthTV.text = "$months months | $days Days"
        message(
            TAG, "$year Years $month Months " +
                    "$daysCount Days $weeks Weeks $hour Hours $minutes Minutes $seconds Seconds"
        )
        message(TAG, "Days: $daysCount")
        message(TAG, "Days: $differenceOfDatesInMilli")
        message(TAG, "Minutes: $minutes")
        ageYearTV.text = year.toString()
        totalYearTV.text = year.toString()
        totalDaysTV.text = daysCount.toString()
        totalHoursTV.text = hour.toString()
        totalMonthTV.text = (month + months).toString()
        totalMinuteTV.text = minutes.toString()
        totalWeekTV.text = weeks.toString()
    }

    /**
     * Looks only at the year numbers; getAgeInMonths and getAgeInDays correct it when the birthday
     * has not yet come this year.
     */
    private fun getAgeInYears(currentYear: Int, birthdayYear: Int): Long {
        return if (birthdayYear > currentYear) {
            dateOfBirthET.error = "Birth date can't exceed the current date"
            0
        } else if (birthdayYear <= currentYear) {
            (currentYear - birthdayYear).toLong()
        } else {
            0
        }
    }

    private fun nextDayOfBirthday(
        days: Int,
        birthdayDay: Int,
        months: Int,
        birthdayMonth: Int,
        year: Long,
        birthdayYear: Int
    ): String {
        // The text is the birth year plus the age in years plus one, the zero-based birth month
        // plus one, and the birth day of month.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date: Date = if (days > birthdayDay && months > birthdayMonth) {
            val nextBirthdayText =
                "${year + birthdayYear + 1}-${birthdayMonth.plus(1)}-${birthdayDay}"
            val date: Date = sdf.parse(nextBirthdayText)
            message(TAG, "D: $date")
            date
        } else {
            val nextBirthdayText =
                "${year + birthdayYear + 1}-${birthdayMonth.plus(1)}-${birthdayDay}"
            val date: Date = sdf.parse(nextBirthdayText)
            message(TAG, "D: $date")
            date
        }
        message(TAG, "DATE $date")

        // Day of the Week
        val dateFormat: DateFormat = SimpleDateFormat("EEEE")
        return dateFormat.format(date)
    }

    private fun getAgeInDays(
        currentDay: Int,
        birthdayDay: Int,
        currentMonth: Int,
        birthdayMonth: Int
    ): Int {
        // A current day before the birth day borrows a 30-day month: day 10 against day 20 gives
        // 10 − 20 + 30 = 20.
        val days: Int = if (currentDay >= birthdayDay) {
            (currentDay) - (birthdayDay)
        } else {
            (currentDay - birthdayDay) + 30
        }
        // Both branches read this.months, which must already hold the result of getAgeInMonths.
        // With months at 0, the second borrows a year instead: months becomes 11 and year drops.
        if (this.months > birthdayMonth && birthdayDay > currentDay) {
            if (this.months == 0) {
                this.months = this.months
            } else {
                this.months = this.months - 1
            }
        } else if (birthdayDay > currentDay) {
            if (this.months == 0) {
                this.months = 11
                year--
            } else {
                this.months = this.months - 1
            }
        }
        return days
    }

    private fun getAgeInMonths(
        currentMonth: Int,
        birthdayMonth: Int,
        currentYear: Int,
        birthdayYear: Int
    ): Int {
        // A current month before the birth month borrows a year; the same month yields 0.
        return if (currentMonth >= birthdayMonth) {
            currentMonth - birthdayMonth
        } else {
            (currentMonth - birthdayMonth) + 12.also {
                --year
            }
        }
    }

    // Update Date on EditText
    private fun updateBirthDate() {
        // Formats with Locale.US, so the digits match the "yyyy-MM-dd" pattern calculateAge
        // parses.
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        dateOfBirthET.setText(sdf.format(calendarDOB.time))
    }

    // Update Date on EditText
    private fun updateCurrentDate() {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        currentDateET.setText(sdf.format(calendar.time))
    }

    private fun showAddBirthdayDialog(activity: Activity) {
        // No title and a transparent window background leave only the layout's own look showing; a
        // tap outside or the back key closes the dialog.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_add_birthdays)
        val name = dialog.findViewById<EditText>(R.id.et_name)
        val date = dialog.findViewById<EditText>(R.id.et_date_of_birth_add)
        val description = dialog.findViewById<EditText>(R.id.et_description)
        val addBtn = dialog.findViewById<Button>(R.id.btn_add)
        // Writes into calendarDOB, so the main birth-date picker later opens on the date picked
        // here.
        val birthdayDate = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            calendarDOB[Calendar.YEAR] = year
            calendarDOB[Calendar.MONTH] = month
            calendarDOB[Calendar.DAY_OF_MONTH] = day
            val dateFormat = "yyyy-MM-dd"
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.US)
            date.setText(simpleDateFormat.format(calendarDOB.time))
        }
        date.setOnClickListener {
            DatePickerDialog(
                activity, birthdayDate, calendarDOB[Calendar.YEAR],
                calendarDOB[Calendar.MONTH], calendarDOB[Calendar.DAY_OF_MONTH]
            ).show()
        }

        addBtn.setOnClickListener {
            // Checks run in order name, date, description, and only the first empty field receives
            // an error.
            when {
                name.text.isEmpty() -> {
                    name.error = "Please enter your name"
                }
                date.text.isEmpty() -> {
                    date.error = "Please enter your date"
                }
                description.text.isEmpty() -> {
                    description.error = "Please enter the description here"
                }
                else -> {
                    // The database is opened just for this insert and closed right after it.
                    dbInsert.open()
                    dbInsert.insertBirthdays(
                        name.text.toString(),
                        date.text.toString(),
                        description.text.toString()
                    )
                    dbInsert.close()
                    // One tap adds one birthday, though the dialog stays open a little longer.
                    addBtn.isEnabled = false
                    Toast.makeText(
                        context,
                        "Birthday added Successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    // A Handler made without arguments posts to the current thread's looper, which
                    // is the main thread in a click listener, so the dialog closes there one
                    // second after the toast appears.
                    Handler().postDelayed({
                        dialog.dismiss()
                    }, 1000L)
                }
            }
        }
        // The dialog is created fresh on every tap of the add-birthday text, and its listeners
        // keep using the fragment's calendarDOB and dbInsert.
        dialog.show()
    }
}
