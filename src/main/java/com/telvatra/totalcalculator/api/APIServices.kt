/*
 * Retrofit endpoints resolved against APIConfig's base URL: one fetches the currency list by API
 * key, the other converts using caller-supplied query pairs.
 */
package com.telvatra.totalcalculator.api

import com.telvatra.totalcalculator.models.ResponseCurrencyList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface APIServices {

    @GET("currency_list.php")
    fun getCurrency(@Query("api_key") apiKey: String): Call<ResponseCurrencyList>

    @GET("convert")
    fun convertCurrency(@QueryMap queries: Map<String, String>): Call<Any>
}
