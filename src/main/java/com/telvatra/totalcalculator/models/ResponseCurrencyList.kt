/*
 * Bundles a list of Currency entries with an error code and message.
 */
package com.telvatra.totalcalculator.models

data class ResponseCurrencyList(
	val currencies: List<Currency>,
	val error: Int,
	val error_message: String
)
