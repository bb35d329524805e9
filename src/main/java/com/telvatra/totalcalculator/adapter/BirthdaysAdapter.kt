/*
 * Binds a list of Birthdays records to RecyclerView rows inflated from item_birthday, showing each
 * record's name and saved date. The holder looks up both TextViews once per row, and
 * onBindViewHolder refills them whenever a row is reused for another position.
 */
package com.telvatra.totalcalculator.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.database.Birthdays

class BirthdaysAdapter(var context: Context, var list: ArrayList<Birthdays>) :
    RecyclerView.Adapter<BirthdaysAdapter.BirthdaysHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BirthdaysHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_birthday, parent, false)
        return BirthdaysHolder(view)
    }

    override fun getItemCount(): Int {

        return list.size

    }


    override fun onBindViewHolder(holder: BirthdaysHolder, position: Int) {
        holder.tvDate.text = "Saved Date: ${list[position].date}"
        holder.tvName.text = list[position].name
    }

    class BirthdaysHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes row creation throw if the layout lacks this id.
         */
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name_bd)!!

        val tvDate: TextView = itemView.findViewById<TextView>(R.id.tv_date_bd)!!
    }
}
