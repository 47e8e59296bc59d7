/*
 * Produces KateApiService by fetching the OkHttpClient registered under the STANDARD configuration
 * name, plus a Gson instance. KateApiRestServiceProvider then builds the service through
 * provide().
 */
package com.garmelix.fresh.di

import com.google.gson.Gson
import com.garmelix.fresh.data.api.HttpClientConfiguration
import com.garmelix.fresh.data.api.KateApiRestServiceProvider
import com.garmelix.fresh.data.api.KateApiService
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

val KateApiServiceDefinition : Definition<KateApiService> = {
    val okHttpClient = get<OkHttpClient>(named(HttpClientConfiguration.STANDARD))
    val gson = get<Gson>()

    val kateApiRestServiceProvider = KateApiRestServiceProvider(okHttpClient, gson)

    kateApiRestServiceProvider.provide()
}
