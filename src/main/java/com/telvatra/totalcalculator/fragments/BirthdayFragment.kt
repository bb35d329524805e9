/*
 * Shows stored birthdays in a vertical list. onCreateView opens the database helper, reads the
 * birthday list once, hands it to the adapter and closes the helper before returning the view, so
 * the open, read and close steps must stay in that order.
 */
package com.telvatra.totalcalculator.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.adapter.BirthdaysAdapter
import com.telvatra.totalcalculator.database.DBGet

class BirthdayFragment : Fragment() {

    private lateinit var dbGet: DBGet

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_birthday, container, false)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.rv_birthdays)
        dbGet = DBGet(requireContext())

        val mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = mLayoutManager
        // Tells RecyclerView that adapter content changes do not alter its own size, letting it
        // skip some relayouts.
        mRecyclerView.setHasFixedSize(true)


        dbGet.open()
        val birthdaysList = dbGet.getBirthdayList()

        mRecyclerView.adapter = BirthdaysAdapter(requireContext(), birthdaysList)

        // Closing comes after getBirthdayList and after the result is given to the adapter.
        dbGet.close()
        return view
    }

}
