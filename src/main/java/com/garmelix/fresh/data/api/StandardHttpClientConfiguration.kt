/*
 * Builds the app's main OkHttp client, which allows only TLS 1.2, uses 60-second connect, read and
 * write timeouts, and runs every call through a fixed chain of interceptors. Some interceptors are
 * passed in through the constructor and the rest are created inside get. OkHttp runs application
 * interceptors in the order they are added on the way out and in reverse on the way back, so their
 * position in the chain decides what each one sees.
 */
package com.garmelix.fresh.data.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.garmelix.fresh.data.api.interceptors.AuthInterceptor
import com.garmelix.fresh.data.api.interceptors.CheckAccountLockedInterceptor
import com.garmelix.fresh.data.api.interceptors.CheckConnectionInterceptor
import com.garmelix.fresh.data.api.interceptors.ExchangeOAuthToJWTInterceptor
import com.garmelix.fresh.data.api.interceptors.HeadersInterceptor
import com.garmelix.fresh.data.api.interceptors.LegacyUnsuccessfulResponseInterceptor
import com.garmelix.fresh.data.api.interceptors.MessageListLinkInterceptor
import com.garmelix.fresh.data.api.interceptors.RefreshJWTIf403Or401Interceptor
import com.garmelix.fresh.data.api.interceptors.RefreshJWTIfBelowHalfLifeInterceptor
import com.garmelix.fresh.data.api.interceptors.RepeatOnErrorInterceptor
import com.garmelix.fresh.data.api.interceptors.TokenRenewInterceptor
import com.garmelix.fresh.data.api.interceptors.loggingInterceptor
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

/**
 * Takes the interceptors that are passed in as shared instances. RepeatOnError, CheckConnection,
 * MessageListLink and Headers are created anew inside get on each call.
 */
class StandardHttpClientConfiguration(
    private val tokenRenewInterceptor: TokenRenewInterceptor,
    private val refreshJWTIfBelowHalfLifeInterceptor: RefreshJWTIfBelowHalfLifeInterceptor,
    private val authInterceptor: AuthInterceptor,
    private val exchangeOAuthToJWTInterceptor: ExchangeOAuthToJWTInterceptor,
    private val refreshJWTIf403Or401Interceptor: RefreshJWTIf403Or401Interceptor,
    private val legacyUnsuccessfulResponseInterceptor: LegacyUnsuccessfulResponseInterceptor,
    private val checkAccountLockedInterceptor: CheckAccountLockedInterceptor,
) {

    /**
     * Each call builds a separate client with its own connection pool. There is one connection
     * spec and no CLEARTEXT, so plain http URLs are refused. RepeatOnErrorInterceptor comes first,
     * so it wraps everything below it. loggingInterceptor is the last application interceptor and
     * sees the request after the earlier ones have changed it. Stetho is a network interceptor, so
     * it sees what goes over the wire.
     */
    fun get() =
        OkHttpClient.Builder()
            .connectionSpecs(
                Collections.singletonList(
                    ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build()
                )
            )
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(RepeatOnErrorInterceptor())
            .addInterceptor(CheckConnectionInterceptor())
            .addInterceptor(checkAccountLockedInterceptor)
            .addInterceptor(tokenRenewInterceptor)
            .addInterceptor(exchangeOAuthToJWTInterceptor)
            .addInterceptor(refreshJWTIfBelowHalfLifeInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(MessageListLinkInterceptor())
            .addInterceptor(HeadersInterceptor())
            .addInterceptor(refreshJWTIf403Or401Interceptor)
            .addInterceptor(legacyUnsuccessfulResponseInterceptor)
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
}
