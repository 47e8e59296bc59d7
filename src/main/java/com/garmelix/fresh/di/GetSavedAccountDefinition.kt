/*
 * Creates GetSavedAccount from the Android context that Koin holds.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.phonesettings.GetSavedAccount

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSavedAccountDefinition : Function2<Scope, ParametersHolder, GetSavedAccount> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSavedAccount {
        // androidContext() works only if the Koin application was started with an Android context
        // registered.
        return GetSavedAccount(scope.androidContext())
    }
}
