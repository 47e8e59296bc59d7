/*
 * Creates LoginRefreshTokenApiService the way KateApiServiceDefinition does: the STANDARD-named
 * OkHttpClient and the Gson instance go into LoginRefreshTokenApiRestService, and its provide()
 * result is returned.
 */
package com.garmelix.fresh.di

import com.google.gson.Gson
import com.garmelix.fresh.data.api.HttpClientConfiguration
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiRestService
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 * The qualifier matters, since an unqualified get<OkHttpClient>() does not match a client
 * registered only under a name.
 */
val LoginRefreshTokenApiServiceDefinition : Definition<LoginRefreshTokenApiService> = {
    val okHttpClient = get<OkHttpClient>(named(HttpClientConfiguration.STANDARD))
    val gson = get<Gson>()

    val loginRefreshTokenApiRestServiceProvider = LoginRefreshTokenApiRestService(okHttpClient, gson)

    loginRefreshTokenApiRestServiceProvider.provide()
}
