/*
 * Builds a V1ApiService for a fixed base URL and decodes responses with the Gson passed in.
 */
package com.garmelix.fresh.data.api

import android.content.Context
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class V1ApiRestServiceProvider(
    val gson: Gson,
    val context: Context
) {

    /**
     * No client is set, so Retrofit creates its own default OkHttp client here rather than using
     * the configured one. Each call also builds a new Retrofit instance.
     */
    fun provide(): V1ApiService {
        return Retrofit.Builder()
            .baseUrl("https://api.service.example/api/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(V1ApiService::class.java)
    }
}
