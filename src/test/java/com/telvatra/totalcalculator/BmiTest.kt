/*
 * Checks the BMI screen, where weight in kilograms plus height in feet and inches give a value to
 * one decimal and a coloured category. calculate fills all three fields, taps the button and
 * returns the shown value. Each call therefore overwrites the inputs of the call before it.
 */
package com.telvatra.totalcalculator

import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.telvatra.totalcalculator.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmiTest {
    private val bmi = buildActivity(HomeActivity::class.java).setup().get().select(R.id.menu_nav_bmi).screen
    private val weight = bmi.findViewById<EditText>(R.id.et_weight)
    private val height = bmi.findViewById<EditText>(R.id.et_height)
    private val type = bmi.findViewById<TextView>(R.id.tv_bmi_type)

    private fun calculate(kg: String, feet: String = "5", inches: String = "10"): String {
        weight.setText(kg)
        height.setText(feet)
        bmi.findViewById<EditText>(R.id.et_in).setText(inches)
        bmi.findViewById<Button>(R.id.btn_bmi).performClick()
        return bmi.findViewById<TextView>(R.id.tv_bmi).text.toString()
    }

    @Test
    fun weightAndHeightGiveBmiAndCategory() {
        // 70 kg at 5 ft 10 in (1.778 m) gives 70 ÷ 1.778² ≈ 22.14, shown as 22.1. An empty inch
        // field counts as zero, so 6 ft (1.8288 m) gives 20.9.
        assertEquals("22.1", calculate("70"))
        assertEquals("Normal", type.text.toString())
        assertEquals(Color.parseColor("#1A984E"), type.currentTextColor)
        assertEquals("20.9", calculate("70", "6", ""))
    }

    @Test
    fun categoriesUseTheRoundedValueAndTheirBounds() {
        val under = Color.parseColor("#CC7832")
        val normal = Color.parseColor("#1A984E")
        val over = Color.parseColor("#F00B0B")
        // 58.5 kg gives 18.505, shown as 18.5 and classed as under weight. That shows the category
        // follows the rounded value and that 18.5 sits below normal. 79 kg gives 24.99, shown as
        // 25.0 and still normal.
        for ((kg, value, category, colour) in listOf(
            listOf("45", "14.2", "Under Weight", under),
            listOf("58.5", "18.5", "Under Weight", under),
            listOf("79", "25.0", "Normal", normal),
            listOf("90", "28.5", "Over Weight", over)
        )) {
            // The rows are lists of mixed types, so the weight needs a cast back to String.
            assertEquals(value, calculate(kg as String))
            assertEquals(category, type.text.toString())
            assertEquals(colour, type.currentTextColor)
        }
    }

    @Test
    fun emptyWeightOrHeightIsMarked() {
        // Each empty field gets its own error, and no value is shown.
        calculate("", "5")
        assertEquals("Please provide your weight in kg", weight.error)
        assertEquals("", bmi.findViewById<TextView>(R.id.tv_bmi).text.toString())
        calculate("70", "")
        assertEquals("Please provide your height in inch", height.error)
        assertEquals("", bmi.findViewById<TextView>(R.id.tv_bmi).text.toString())
    }
}
