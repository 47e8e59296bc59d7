/*
 * Declares the one AWS call, a GET of getmessage with headers supplied whole by the caller and the
 * raw body returned.
 */
package com.garmelix.fresh.data.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface AWSApiService {

    @GET("getmessage")
    suspend fun getAudioFile(
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

}
