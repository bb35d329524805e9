package com.telvatra.totalcalculator.api

import android.os.Handler
import android.os.Looper
import com.telvatra.totalcalculator.appUtills.BASE_URL
import com.telvatra.totalcalculator.appUtills.BASE_URL_PROPERTY
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIConfig {
    var retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
            // Replies reach the callbacks on the main thread, as Retrofit does by default on a
            // device, so they may touch views on any host.
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .build()

    /**
     * Retrofit builds the implementation at runtime from the annotations in APIServices.
     */
    var apiServices: APIServices = retrofit.create(APIServices::class.java)

}

/**
 * Shared instance used by WebService, so the client is built once.
 */
var apiServices =
        APIConfig().apiServices
