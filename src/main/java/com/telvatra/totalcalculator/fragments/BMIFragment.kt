/*
 * Computes body-mass index from a weight in kilograms and a height given as feet plus optional
 * inches, then shows the value with a coloured category label. onCreateView binds the views and
 * wires the button. A click runs validateInputs, which checks the weight and feet fields before
 * passing the raw strings to calculateBMI. The inches field is looked up on each click through
 * requireView rather than held in a field. A banner ad is loaded once the mobile ads SDK finishes
 * initialising.
 */
package com.telvatra.totalcalculator.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.telvatra.totalcalculator.R
import java.util.Locale

class BMIFragment : Fragment() {

    private lateinit var weightInput: EditText
    private lateinit var heightInput: EditText
    private lateinit var bmiResult: TextView
    private lateinit var bmiType: TextView
    private lateinit var bmiButton: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_bmi, container, false)

        weightInput = view.findViewById(R.id.et_weight)
        heightInput = view.findViewById(R.id.et_height)
        bmiButton = view.findViewById(R.id.btn_bmi)
        bmiResult = view.findViewById(R.id.tv_bmi)
        bmiType = view.findViewById(R.id.tv_bmi_type)

        // The ad request is built and loaded inside the initialisation callback, so it waits until
        // the SDK reports completion.
        MobileAds.initialize(context) {
            val adView = view.findViewById<AdView>(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        bmiButton.setOnClickListener {

            validateInputs()
        }



        return view
    }

    /**
     * Only the first empty field gets an error. Calculation runs only when both weight and feet
     * are non-empty, while inches may be blank.
     */
    private fun validateInputs() {

        val weight = weightInput.text.toString()
        val height = heightInput.text.toString()
        val inches = requireView().findViewById<EditText>(R.id.et_in).text.toString()

        if (TextUtils.isEmpty(weight)) {
            weightInput.error = "Please provide your weight in kg"
        } else if (TextUtils.isEmpty(height)) {
            heightInput.error = "Please provide your height in inch"
        } else {
            calculateBMI(weight, height, inches)
        }
    }

    private fun calculateBMI(weight: String, height: String, inches: String) {

        val weightResult = weight.toDouble()
        // feet to inches, plus the extra inches; an empty inches field counts as 0
        val heightInInches = height.toDouble() * 12 + inches.ifEmpty { "0" }.toDouble()

        // inches to metres
        val heightInMetres = heightInInches / 39.37
        // Example: 70 kg at 5 ft 9 in is 69 in, about 1.7526 m, which squares to about 3.0716 and
        // gives a BMI of about 22.79.
        val bmi = weightResult / (heightInMetres * heightInMetres)

        // round to one decimal; a fixed locale keeps the '.' separator for toDouble()
        val bmiValue = String.format(Locale.US, "%.1f", bmi)
        val bmiCalculatedValue = bmiValue.toDouble()

        bmiResult.text = bmiCalculatedValue.toString()
        // The bands compare the rounded value, so 22.79 becomes 22.8 and falls in the normal band.
        // Exactly 18.5 counts as underweight and exactly 25.0 as normal.
        if (bmiCalculatedValue <= 18.5) {
            bmiType.text = getString(R.string.under_weight)
            bmiType.setTextColor(Color.parseColor("#CC7832"))

        } else if (bmiCalculatedValue > 18.5 && bmiCalculatedValue <= 25.0) {
            bmiType.text = getString(R.string.normal)
            bmiType.setTextColor(Color.parseColor("#1A984E"))

        } else if (bmiCalculatedValue > 25.0) {
            bmiType.text = getString(R.string.over_weight)
            bmiType.setTextColor(Color.parseColor("#F00B0B"))

        }


    }

}
