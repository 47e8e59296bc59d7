/*
 * Registers in a Koin module the token use cases, the HTTP interceptors and three client setups
 * named STANDARD, REFRESH_JWT and AWS. Each entry is a single, so Koin builds it once when it is
 * first requested and then gives every dependant that same instance. The token use cases feed the
 * refresh and exchange interceptors, and those interceptors are passed to the client
 * configurations. Koin resolves each get call only when an instance is first needed, so a
 * definition may appear below the entries that use it.
 */
package com.garmelix.fresh.di

import com.google.gson.Gson
import com.garmelix.fresh.data.api.AwsHttpClientConfiguration
import com.garmelix.fresh.data.api.HttpClientConfiguration
import com.garmelix.fresh.data.api.JWTRefreshHttpClientConfiguration
import com.garmelix.fresh.data.api.StandardHttpClientConfiguration
import com.garmelix.fresh.data.api.interceptors.AuthInterceptor
import com.garmelix.fresh.data.api.interceptors.CheckAccountLockedInterceptor
import com.garmelix.fresh.data.api.interceptors.ExchangeOAuthToJWTInterceptor
import com.garmelix.fresh.data.api.interceptors.LegacyUnsuccessfulResponseInterceptor
import com.garmelix.fresh.data.api.interceptors.RefreshJWTIf403Or401Interceptor
import com.garmelix.fresh.data.api.interceptors.RefreshJWTIfBelowHalfLifeInterceptor
import com.garmelix.fresh.data.api.interceptors.TokenRenewInterceptor
import com.garmelix.fresh.data.api.interceptors.aws.JWTForAwsHQAInterceptor
import com.garmelix.fresh.data.legacy.LegacyUnsuccessfulResponseMapper
import com.garmelix.fresh.data.repository.session.GetAccount
import com.garmelix.fresh.data.repository.token.exchange.GetExchangedOAuthToJWT
import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.data.repository.token.jwt.SaveJWT
import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.fresh.data.repository.token.oauth.SaveOAuthToken
import com.garmelix.fresh.domain.repository.ClearNotificationTokenCached
import com.garmelix.fresh.domain.repository.ClearNotificationTokenRemote
import com.garmelix.fresh.domain.repository.GetJwtForAwsRepository
import com.garmelix.fresh.domain.repository.PutJwtForAwsRepository
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.domain.repository.token.AcknowledgeRefreshToken
import com.garmelix.fresh.domain.repository.token.GetPreviousRefreshTokenFromCached
import com.garmelix.fresh.domain.repository.token.GetRefreshTokenFromCached
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.RefreshJWT
import com.garmelix.fresh.domain.usecases.auth.ExchangeOAuthToJWT
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

val networkConfigurationModule = module {

    // The STANDARD and REFRESH_JWT clients both receive this one instance, so both reach the same
    // SaveJWT.
    single {
        TokenRenewInterceptor(get<SaveJWT>())
    }

    single {
        AuthInterceptor(get<GetJWT>())
    }

    single {
        CheckAccountLockedInterceptor(get<Gson>())
    }
    // This use case takes six token stores, and within this module only
    // ExchangeOAuthToJWTInterceptor consumes it.
    single {
        ExchangeOAuthToJWT(
            get<GetExchangedOAuthToJWT>(),
            get<SaveJWT>(),
            get<PutRefreshTokenToCache>(),
            get<GetOAuthToken>(),
            get<SaveOAuthToken>(),
            get<PutPreviousRefreshTokenToCache>()
        )
    }

    // RefreshJWTIfBelowHalfLifeInterceptor and RefreshJWTIf403Or401Interceptor both receive this
    // one instance, so both work through the same use case object.
    single {
        RefreshJWTUseCase(
            get<PutRefreshTokenToCache>(),
            get<GetRefreshTokenFromCached>(),
            get<RefreshJWT>(),
            get<PutPreviousRefreshTokenToCache>(),
            get<GetPreviousRefreshTokenFromCached>(),
            get<AcknowledgeRefreshToken>(),
            get<ForceLogout>(),
            get<ClearNotificationTokenCached>(),
            get<ClearNotificationTokenRemote>()
        )
    }

    single {
        RefreshJWTIfBelowHalfLifeInterceptor(
            get<RefreshJWTUseCase>(),
            get<GetJWT>()
        )
    }

    // The value stored under this name is the result of get(), not the configuration object.
    // Resolving it builds any of the seven interceptors that have not been built yet.
    single(named(HttpClientConfiguration.STANDARD)) {
        StandardHttpClientConfiguration(
            get<TokenRenewInterceptor>(),
            get<RefreshJWTIfBelowHalfLifeInterceptor>(),
            get<AuthInterceptor>(),
            get<ExchangeOAuthToJWTInterceptor>(),
            get<RefreshJWTIf403Or401Interceptor>(),
            get<LegacyUnsuccessfulResponseInterceptor>(),
            get<CheckAccountLockedInterceptor>()
        ).get()
    }

    // This client takes only three interceptors, so it has none of the refresh, exchange or legacy
    // response interceptors that the standard client carries.
    single(named(HttpClientConfiguration.REFRESH_JWT)) {
        JWTRefreshHttpClientConfiguration(
            get<TokenRenewInterceptor>(),
            get<AuthInterceptor>(),
            get<CheckAccountLockedInterceptor>()
        ).get()
    }

    // JWTForAwsHQAInterceptor is this client's only interceptor, and it receives none of the
    // interceptors given to the other two clients.
    single(named(HttpClientConfiguration.AWS)) {
        AwsHttpClientConfiguration(
            get<JWTForAwsHQAInterceptor>()
        ).get()
    }


    //Always give a call a single instance of all these interceptors
    single {
        // This interceptor shares its RefreshJWTUseCase and GetJWT instances with the half-life
        // interceptor above.
        RefreshJWTIf403Or401Interceptor(
            get<RefreshJWTUseCase>(),
            get<GetJWT>()
        )
    }
    single {
        ExchangeOAuthToJWTInterceptor(
            get<ExchangeOAuthToJWT>()
        )
    }
    // Only the AWS client uses this interceptor, which receives an account lookup plus a get and
    // put pair for the AWS JWT.
    single {
        JWTForAwsHQAInterceptor(
            get<GetAccount>(),
            get<GetJwtForAwsRepository>(),
            get<PutJwtForAwsRepository>()
        )
    }
    // Of the three clients, only STANDARD receives this interceptor.
    single {
        LegacyUnsuccessfulResponseInterceptor(
            get<LegacyUnsuccessfulResponseMapper>()
        )
    }
}
