/*
 * Runs the OAuth-to-JWT exchange use case synchronously before forwarding every request, so each
 * request waits for the exchange to finish. The request itself is passed on unmodified.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.auth.ExchangeOAuthToJWT
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class ExchangeOAuthToJWTInterceptor constructor(private val exchangeOAuthToJWT: ExchangeOAuthToJWT) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        runBlocking { exchangeOAuthToJWT.run(UseCase.None) }

        return chain.proceed(request)
    }
}
