/*
 * Backs a ViewPager with a growing list of fragments. addFragment appends to the list that
 * getCount and getItem both read, so each page position is simply a list index.
 */
package com.telvatra.totalcalculator.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages the fragments in the order they were added.
 */
class ViewPagerAdapter(var context: Context, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
