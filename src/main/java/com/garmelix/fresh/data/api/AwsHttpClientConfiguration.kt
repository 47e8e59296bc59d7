package com.garmelix.fresh.data.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.garmelix.fresh.data.api.interceptors.aws.JWTForAwsHQAInterceptor
import com.garmelix.fresh.data.api.interceptors.loggingInterceptor
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

/**
 * The client of the AWS audio host. Its only auth is the AWS JWT interceptor, which sends the
 * authorizationtoken header and refreshes the AWS JWT when needed.
 */
internal class AwsHttpClientConfiguration(
    private val jwtForAwsHQAInterceptor: JWTForAwsHQAInterceptor
) {

    fun get(): OkHttpClient {
        // Only TLS 1.2 is offered, as on the other clients.
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build()

        return OkHttpClient.Builder()
            .connectionSpecs(Collections.singletonList(spec))
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(jwtForAwsHQAInterceptor)
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }
}
