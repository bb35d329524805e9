/*
 * Holds one currency's code and its readable description as a value.
 */
package com.telvatra.totalcalculator.models

data class Currency(
    val currency: String,
    val description: String
)
