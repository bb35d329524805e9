/*
 * Wraps the currency-list request in an asynchronous call and reports back through one callback
 * with either the parsed body or an error text, never both. Each call enqueues a new request on
 * the shared apiServices instance, and the callback runs on the main thread through APIConfig's
 * executor.
 */
package com.telvatra.totalcalculator.api

import com.google.gson.Gson
import com.telvatra.totalcalculator.appUtills.API_KEY
import com.telvatra.totalcalculator.appUtills.message
import com.telvatra.totalcalculator.models.ResponseCurrencyList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object WebService {
    const val ON_FAILURE_MESSAGE = "Something went wrong!! Please check your Internet connection and try again"

    fun callCurrencyListAPI(callBackCurrencyList: (ResponseCurrencyList?, String?) -> Unit){
        apiServices.getCurrency(API_KEY).enqueue(object : Callback<ResponseCurrencyList> {
            override fun onFailure(call: Call<ResponseCurrencyList>, t: Throwable) {
                message("onFailure", "Currency: ${t.localizedMessage}")
                callBackCurrencyList.invoke(null, ON_FAILURE_MESSAGE)
            }

            override fun onResponse(call: Call<ResponseCurrencyList>, response: Response<ResponseCurrencyList>) {
                message("onResponse", "Currency Response Code: ${response.code()}")
                message("onResponse", "Currency Response Message: ${Gson().toJson(response.body())}")
                // A non-2xx status gets the same connectivity message as a network failure, so
                // callers cannot tell the two apart; on success the body itself may still be null.
                if (response.isSuccessful) {
                    callBackCurrencyList.invoke(response.body(), null)
                } else {
                    callBackCurrencyList.invoke(null, ON_FAILURE_MESSAGE)
                }
            }
        })
    }
}
