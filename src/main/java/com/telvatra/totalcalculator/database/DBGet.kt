/*
 * Reads every row of the birthday table into Birthdays objects, using the table and column names
 * from DatabaseOpen. database is lateinit, so calling getBirthdayList or close before open throws.
 */
package com.telvatra.totalcalculator.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DBGet(var context: Context) {
    lateinit var database: SQLiteDatabase
    lateinit var dbOpen: DatabaseOpen

    init {
        dbOpen = DatabaseOpen(context)
    }

    fun open() {
        database = dbOpen.writableDatabase
    }

    fun close() {
        database.close()
    }

    fun getBirthdayList(): ArrayList<Birthdays> {
        val datas = ArrayList<Birthdays>()
        val sql = "select * from " + dbOpen.birthday_table
        val cursor = database.rawQuery(sql, null)
        // An empty table yields an empty list; otherwise the cursor steps forward once per row,
        // with columns looked up by name each time.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                cursor.getInt(cursor.getColumnIndex(dbOpen.id))
                val name = cursor.getString(cursor.getColumnIndex(dbOpen.name))
                val date = cursor.getString(cursor.getColumnIndex(dbOpen.date))
                val description = cursor.getString(cursor.getColumnIndex(dbOpen.description))
                datas.add(Birthdays(name,date,description))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return datas
    }
}
