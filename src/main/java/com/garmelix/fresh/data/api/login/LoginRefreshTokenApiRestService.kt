package com.garmelix.fresh.data.api.login

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoginRefreshTokenApiRestService(
    val client: OkHttpClient,
    val gson: Gson
) {

    fun provide(): LoginRefreshTokenApiService {
        // Same host as KateApiService; the paths login, refreshtoken and acknowledgetoken sit
        // directly under it.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.voicemail-service.example/v3/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

        return retrofit.create(LoginRefreshTokenApiService::class.java)
    }
}
