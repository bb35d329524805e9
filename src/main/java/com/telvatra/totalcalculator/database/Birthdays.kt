package com.telvatra.totalcalculator.database

/**
 * One row of the birthday table, as DBGet reads it back.
 */
data class Birthdays(
    val name: String?,
    val date: String?,
    val description: String?
)
