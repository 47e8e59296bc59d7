/*
 * Creates the GetExchangedOAuthToJWT implementation as a GetExchangedOAuthToJWTRest. It is built
 * from the Android Context held by Koin rather than from other scope definitions.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.token.exchange.GetExchangedOAuthToJWT
import com.garmelix.fresh.data.repository.token.exchange.rest.GetExchangedOAuthToJWTRest
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetExchangedOAuthToJWTDefinition :
    Function2<Scope, ParametersHolder, GetExchangedOAuthToJWT> {

    /**
     * androidContext() fails if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetExchangedOAuthToJWT =
        GetExchangedOAuthToJWTRest(scope.androidContext())
}
