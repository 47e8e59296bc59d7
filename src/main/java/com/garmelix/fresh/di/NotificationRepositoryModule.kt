/*
 * Registers notification-token bindings with Koin. Preferences classes back the cached get, put
 * and clear operations, and SDK classes back the remote get and clear. The subscribe and
 * unsubscribe use cases are built from these operations. Every binding is a single, so each
 * request for a type shares one instance. SessionRepository and GetAccountNumberRepository are not
 * bound here, so another loaded module must provide them or resolution fails.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.sdk.ClearNotificationTokenSDK
import com.garmelix.fresh.data.repository.sdk.GetNotificationTokenSDK
import com.garmelix.fresh.data.repository.token.preferences.notification.ClearNotificationTokenPreferences
import com.garmelix.fresh.data.repository.token.preferences.notification.GetNotificationTokenPreferences
import com.garmelix.fresh.data.repository.token.preferences.notification.PutNotificationTokenPreferences
import com.garmelix.fresh.domain.repository.ClearNotificationTokenCached
import com.garmelix.fresh.domain.repository.ClearNotificationTokenRemote
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.GetNotificationTokenCached
import com.garmelix.fresh.domain.repository.GetNotificationTokenRemote
import com.garmelix.fresh.domain.repository.PutNotificationTokenCached
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.fresh.domain.usecases.notification.SubscribeForNotification
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import org.koin.core.module.Module
import org.koin.dsl.module

val notificationRepositoryModule: Module = module {
    // The type argument binds the implementation under its domain interface, so
    // get<ClearNotificationTokenCached>() below receives this instance.
    single <ClearNotificationTokenCached> { ClearNotificationTokenPreferences() }
    single <ClearNotificationTokenRemote> { ClearNotificationTokenSDK() }
    single <GetNotificationTokenCached> { GetNotificationTokenPreferences() }
    single <GetNotificationTokenRemote> { GetNotificationTokenSDK() }
    single <PutNotificationTokenCached> { PutNotificationTokenPreferences() }

    // Singles are created on first request, so declaration order in this module does not matter.
    single {
        UnsubscribeForNotification(
            sessionRepository = get<SessionRepository>(),
            clearNotificationTokenCached = get<ClearNotificationTokenCached>(),
            clearNotificationTokenRemote = get<ClearNotificationTokenRemote>(),
            getAccountNumberRepository = get<GetAccountNumberRepository>()
        )
    }

    // Subscribe takes the token readers and cached writer, while unsubscribe takes both clearers;
    // both share the session and account-number repositories.
    single {
        SubscribeForNotification(
            sessionRepository = get<SessionRepository>(),
            getNotificationTokenCached = get<GetNotificationTokenCached>(),
            getNotificationTokenRemote = get<GetNotificationTokenRemote>(),
            putNotificationTokenCached = get<PutNotificationTokenCached>(),
            getAccountNumberRepository = get<GetAccountNumberRepository>()
        )
    }
}
