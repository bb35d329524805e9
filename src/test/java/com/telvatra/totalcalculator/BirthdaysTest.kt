/*
 * Exercises the add-birthday dialog, which the age screen's add link opens, and the
 * saved-birthdays list. Rows are read back through DBGet and seeded through DBInsert. Each test
 * opens the database before it is used and closes it afterwards.
 */
package com.telvatra.totalcalculator

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvatra.totalcalculator.activity.HomeActivity
import com.telvatra.totalcalculator.database.Birthdays
import com.telvatra.totalcalculator.database.DBGet
import com.telvatra.totalcalculator.database.DBInsert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BirthdaysTest {
    private val home = buildActivity(HomeActivity::class.java).setup().get()
    /**
     * Opening the dialog in a field initializer gives each test its own dialog. ShadowDialog
     * returns the one shown most recently.
     */
    private val dialog = home.screen.findViewById<TextView>(R.id.tv_add_birthdays).performClick()
        .let { ShadowDialog.getLatestDialog() }
    private val name = dialog.findViewById<EditText>(R.id.et_name)
    private val date = dialog.findViewById<EditText>(R.id.et_date_of_birth_add)
    private val description = dialog.findViewById<EditText>(R.id.et_description)

    private fun add() = dialog.findViewById<Button>(R.id.btn_add).performClick()

    /**
     * open must come before getBirthdayList and close after it. also keeps the list as the result
     * while the close runs.
     */
    private fun stored() = DBGet(home).run { open(); getBirthdayList().also { close() } }

    @Test
    fun addStoresTheBirthdayToastsAndClosesAfterOneSecond() {
        name.setText("Ann")
        pickDate(date, 1990, 7, 4)
        description.setText("Sister")
        add()
        assertEquals("Birthday added Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(Birthdays("Ann", "1990-07-04", "Sister")), stored())
        // A successful add dismisses the dialog one second later: it is still showing at 999 ms
        // and gone at 1000 ms.
        idleFor(999)
        assertTrue(dialog.isShowing)
        idleFor(1)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun eachEmptyFieldIsMarkedInTurnAndNothingStored() {
        // The fields are checked in the order name, date, description, and each add stops at the
        // first empty one. Filling them one at a time therefore moves the error along.
        add()
        assertEquals("Please enter your name", name.error)
        name.setText("Ann")
        add()
        assertEquals("Please enter your date", date.error)
        date.setText("1990-07-04")
        add()
        assertEquals("Please enter the description here", description.error)
        // Even with only the description empty, nothing reaches the table and the dialog stays
        // open.
        assertEquals(emptyList<Birthdays>(), stored())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun savedBirthdaysListsEveryRowInStoredOrder() {
        DBInsert(home).run {
            open()
            insertBirthdays("Ann", "1990-07-04", "Sister")
            insertBirthdays("Bob", "1985-01-20", "Friend")
            close()
        }
        // Rows written straight through DBInsert appear once the screen is selected. They come in
        // insertion order, with the date prefixed.
        val list = home.select(R.id.menu_nav_birthdays).findViewById<RecyclerView>(R.id.rv_birthdays)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.tv_name_bd).text.toString() to
                it.findViewById<TextView>(R.id.tv_date_bd).text.toString()
        }
        assertEquals(listOf("Ann" to "Saved Date: 1990-07-04", "Bob" to "Saved Date: 1985-01-20"), rows)
    }
}
