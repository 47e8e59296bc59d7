/*
 * Forwards each request unchanged and saves any X-Session-Token response header as the new JWT.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.repository.token.jwt.SaveJWT

import java.io.IOException

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class TokenRenewInterceptor(private val saveJWT: SaveJWT): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val token = response.header("X-Session-Token")
        // runBlocking holds the OkHttp thread until the save finishes; a missing header saves
        // nothing.
        runBlocking { token?.let { saveJWT.save(it) } }
        return response
    }
}
