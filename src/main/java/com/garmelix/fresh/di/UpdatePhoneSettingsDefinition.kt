/*
 * Builds the UpdatePhoneSettings use case for Koin, resolving its repository from the calling
 * scope by the type its constructor parameter declares.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.phonesettings.UpdatePhoneSettings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdatePhoneSettingsDefinition : Function2<Scope, ParametersHolder, UpdatePhoneSettings> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UpdatePhoneSettings = UpdatePhoneSettings(repository = scope.get())
}
