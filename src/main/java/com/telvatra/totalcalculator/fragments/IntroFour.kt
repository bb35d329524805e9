/*
 * Intro page that only inflates fragment_intro_four and holds no logic.
 */
package com.telvatra.totalcalculator.fragments

import androidx.fragment.app.Fragment
import com.telvatra.totalcalculator.R

class IntroFour : Fragment(R.layout.fragment_intro_four)
