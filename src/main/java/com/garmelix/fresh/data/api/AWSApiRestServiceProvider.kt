/*
 * Creates the AWSApiService client from a base URL kept in app settings, with the shared Gson for
 * JSON and the injected OkHttpClient for transport.
 */
package com.garmelix.fresh.data.api

import android.content.Context
import com.google.gson.Gson
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AWSApiRestServiceProvider(
    val gson: Gson,
    val context: Context,
    private val client: OkHttpClient,
) {
    fun provide(): AWSApiService {
        // Retrofit needs a valid absolute base URL, so the stored setting must hold one before
        // provide() runs.
        val retrofit = Retrofit.Builder()
            .baseUrl(Helper.getSetting(context, getString(R.string.aws_api_endpoint), ""))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
        return retrofit.create(AWSApiService::class.java)
    }
}
