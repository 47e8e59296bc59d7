/*
 * Builds a new OkHttpClient on each get() call, limited to TLS 1.2 with 60-second timeouts and a
 * fixed chain of interceptors. The three injected interceptors are shared by every client built
 * here, while RepeatOnErrorInterceptor, HeadersInterceptor and StethoInterceptor are created fresh
 * each time.
 */
package com.garmelix.fresh.data.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.garmelix.fresh.data.api.interceptors.AuthInterceptor
import com.garmelix.fresh.data.api.interceptors.CheckAccountLockedInterceptor
import com.garmelix.fresh.data.api.interceptors.HeadersInterceptor
import com.garmelix.fresh.data.api.interceptors.RepeatOnErrorInterceptor
import com.garmelix.fresh.data.api.interceptors.TokenRenewInterceptor
import com.garmelix.fresh.data.api.interceptors.loggingInterceptor
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

class JWTRefreshHttpClientConfiguration(
    private val tokenRenewInterceptor: TokenRenewInterceptor,
    private val authInterceptor: AuthInterceptor,
    private val checkAccountLockedInterceptor: CheckAccountLockedInterceptor
) {

    fun get(): OkHttpClient {
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build()
        val builder = OkHttpClient.Builder()
        // Replacing OkHttp's default specs with this single one means only TLS 1.2 connections are
        // made and plain http URLs are refused.
        builder.connectionSpecs(Collections.singletonList(spec));

        val timeoutValue: Long = 60
        val timeoutUnit = TimeUnit.SECONDS

        // Application interceptors run in the order added: RepeatOnErrorInterceptor wraps all the
        // others, and loggingInterceptor is innermost, so it sees the request after the earlier
        // ones have changed it. Stetho, as a network interceptor, sees only what actually goes
        // over the wire.
        return builder
            .connectTimeout(timeoutValue, timeoutUnit)
            .readTimeout(timeoutValue, timeoutUnit)
            .writeTimeout(timeoutValue, timeoutUnit)
            .addInterceptor(RepeatOnErrorInterceptor())
            .addInterceptor(checkAccountLockedInterceptor)
            .addInterceptor(tokenRenewInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(HeadersInterceptor())
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }
}
