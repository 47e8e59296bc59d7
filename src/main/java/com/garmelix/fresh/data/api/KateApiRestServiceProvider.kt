/*
 * Creates the KateApiService client against a fixed /v3/ base URL, decoding JSON with the shared
 * Gson over the injected OkHttpClient.
 */
package com.garmelix.fresh.data.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class KateApiRestServiceProvider(
    val client: OkHttpClient,
    val gson: Gson
) {

    fun provide(): KateApiService {
        // Gson claims every body type, so the enum factory added after it only affects non-body
        // values such as path and query parameters.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.voicemail-service.example/v3/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(EnumConverterFactory())
            .client(client)
            .build()

        return retrofit.create(KateApiService::class.java)
    }
}
