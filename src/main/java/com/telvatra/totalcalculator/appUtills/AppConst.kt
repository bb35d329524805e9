package com.telvatra.totalcalculator.appUtills

/**
 * WebService declares its own copy of this text.
 */
const val ON_FAILURE_MESSAGE = "Something went wrong!! Please check your Internet connection and try again"

/**
 * Matches the base URL hardcoded in APIConfig.
 */
const val BASE_URL = "https://free.currconv.com/api/v7/"

const val API_KEY = "YOUR_API_KEY"
