package com.telvatra.totalcalculator.appUtills

/**
 * WebService declares its own copy of this text.
 */
const val ON_FAILURE_MESSAGE = "Something went wrong!! Please check your Internet connection and try again"

/**
 * APIConfig's base URL, unless the JVM system property named by BASE_URL_PROPERTY gives another.
 */
const val BASE_URL = "https://free.currconv.com/api/v7/"

const val BASE_URL_PROPERTY = "currency.api.base"

const val API_KEY = "YOUR_API_KEY"
