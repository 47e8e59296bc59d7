/*
 * Attaches a bearer Authorization header to each outgoing request whenever a non-blank JWT is
 * available, and otherwise forwards the request unchanged.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(private val getJWT: GetJWT) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(addAuthTokenIfNotEmpty(chain))
    }

    private fun addAuthTokenIfNotEmpty(chain: Interceptor.Chain): Request {
        // runBlocking lets the suspend token getter be called from OkHttp's synchronous
        // interceptor, so this network thread waits until it returns.
        val jwtToken = runBlocking { getJWT.get() }
        if (jwtToken.isNotBlank())
            return chain.request().newBuilder()
                .addHeader(
                    "Authorization",
                    "Bearer $jwtToken"
                )
                .build()
        return chain.request()
    }
}
