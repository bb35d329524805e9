/*
 * Adds birthday rows to the table defined by DatabaseOpen; open() must precede insertBirthdays
 * because database is lateinit.
 */
package com.telvatra.totalcalculator.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DBInsert(var context: Context) {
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

    /**
     * Null arguments are stored as SQL NULL, and the id column fills itself through autoincrement.
     */
    fun insertBirthdays(name: String?, date: String?, description: String?) {
        val contentValues = ContentValues()
        contentValues.put(dbOpen.name, name)
        contentValues.put(dbOpen.date, date)
        contentValues.put(dbOpen.description, description)
        database.insert(dbOpen.birthday_table, null, contentValues)
    }
}
