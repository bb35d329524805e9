/*
 * Wraps one Double rate read from a field named USD_BDT.
 */
package com.telvatra.totalcalculator.models

data class ResponseCurrencyConvert(
	val USD_BDT: Double
)
