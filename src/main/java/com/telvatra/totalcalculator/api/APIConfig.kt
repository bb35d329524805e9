package com.telvatra.totalcalculator.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIConfig {
    var retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://free.currconv.com/api/v7/")
            .build()

    /**
     * Retrofit builds the implementation at runtime from the annotations in APIServices.
     */
    var apiServices: APIServices = retrofit.create<com.telvatra.totalcalculator.api.APIServices>(com.telvatra.totalcalculator.api.APIServices::class.java)

}

/**
 * Shared instance used by WebService, so the client is built once.
 */
var apiServices =
        com.telvatra.totalcalculator.api.APIConfig().apiServices
