/*
 * Registers thirteen Koin singletons, each binding an interface from the data or domain repository
 * packages to an implementation built from the Android application context. Consumers request only
 * the interface, so implementations can be swapped here without touching callers. Nothing in this
 * module depends on another definition, so the bindings can be resolved in any order.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.samplerate.GetDefaultSampleRate
import com.garmelix.fresh.data.repository.samplerate.SetDefaultSampleRate
import com.garmelix.fresh.data.repository.samplerate.preferences.GetDefaultSampleRatePreferences
import com.garmelix.fresh.data.repository.samplerate.preferences.SetDefaultSampleRatePreferences
import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.data.repository.token.jwt.SaveJWT
import com.garmelix.fresh.data.repository.token.jwt.preferences.GetJWTPreferences
import com.garmelix.fresh.data.repository.token.jwt.preferences.SaveJWTPreferences
import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.fresh.data.repository.token.oauth.SaveOAuthToken
import com.garmelix.fresh.data.repository.token.oauth.preferences.GetOAuthTokenPreferences
import com.garmelix.fresh.data.repository.token.oauth.preferences.SaveOAuthTokenPreferences
import com.garmelix.fresh.data.repository.token.preferences.GetAccountNumberPreferences
import com.garmelix.fresh.data.repository.token.preferences.GetJwtForAwsPreferences
import com.garmelix.fresh.data.repository.token.preferences.PutJwtForAwsPreferences
import com.garmelix.fresh.data.repository.token.refersh.preferences.GetPreviousRefreshTokenPreferences
import com.garmelix.fresh.data.repository.token.refersh.preferences.GetRefreshTokenPreferences
import com.garmelix.fresh.data.repository.token.refersh.preferences.PutPreviousRefreshTokenToPreferences
import com.garmelix.fresh.data.repository.token.refersh.preferences.PutRefreshTokenToPreferences
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.GetJwtForAwsRepository
import com.garmelix.fresh.domain.repository.PutJwtForAwsRepository
import com.garmelix.fresh.domain.repository.token.GetPreviousRefreshTokenFromCached
import com.garmelix.fresh.domain.repository.token.GetRefreshTokenFromCached
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This module must be passed to Koin after androidContext has been set at startup; otherwise the
 * first resolution of any definition here throws, because every factory calls androidContext().
 */
val preferencesRepositoryModule: Module = module {
    // Koin's single builds the instance lazily on first request and returns that same object
    // afterwards; the type argument is the only key it is registered under, so asking for
    // GetOAuthTokenPreferences directly will not resolve.
    single<GetOAuthToken> {
        GetOAuthTokenPreferences(androidContext())
    }
    single<SaveOAuthToken> {
        SaveOAuthTokenPreferences(androidContext())
    }
    single<SetDefaultSampleRate> {
        SetDefaultSampleRatePreferences(androidContext())
    }
    single<GetDefaultSampleRate> {
        GetDefaultSampleRatePreferences(androidContext())
    }
    // Unlike its neighbours, this account number binding has a reader but no matching writer
    // registered in this module.
    single<GetAccountNumberRepository> {
        GetAccountNumberPreferences(androidContext())
    }
    single<SaveJWT> {
        SaveJWTPreferences(androidContext())
    }
    single<GetJWT> {
        GetJWTPreferences(androidContext())
    }
    single<GetJwtForAwsRepository> {
        GetJwtForAwsPreferences(androidContext())
    }
    single<PutJwtForAwsRepository> {
        PutJwtForAwsPreferences(androidContext())
    }
    // Each reader and writer pair, such as this one and the next, is two separate singletons; the
    // application context is the only input they share here.
    single<PutRefreshTokenToCache> {
        PutRefreshTokenToPreferences(androidContext())
    }
    single<GetRefreshTokenFromCached> {
        GetRefreshTokenPreferences(androidContext())
    }
    single<PutPreviousRefreshTokenToCache> {
        PutPreviousRefreshTokenToPreferences(androidContext())
    }
    // The last definition is resolved no differently from the first; adding a binding only needs
    // another single block in the same form.
    single<GetPreviousRefreshTokenFromCached> {
        GetPreviousRefreshTokenPreferences(androidContext())
    }
}
