/*
 * SQLiteOpenHelper for the cal_db file, holding the birthday table and column names that DBGet and
 * DBInsert use to build queries and inserts.
 */
package com.telvatra.totalcalculator.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseOpen(internal var context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    val birthday_table = "birthday_table"

    val id = "id"
    val name = "name"
    val date = "date"
    val description = "description"

    val createBirthdayTable =
                "create table if not exists " + birthday_table + " (" + id + " integer primary key autoincrement, " +
                        name + " text, " +
                        date + " text, " +
                        description + " text)"

    /**
     * Called only when the database file does not yet exist, so schema edits here do not reach
     * installed copies.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(createBirthdayTable)
    }

    /**
     * Empty, so raising DATABASE_VERSION changes no existing tables.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    companion object {

        val DATABASE_NAME = "cal_db"
        val DATABASE_VERSION = 1
    }
}
