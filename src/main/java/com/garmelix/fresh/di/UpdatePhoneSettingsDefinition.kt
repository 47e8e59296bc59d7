package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.phonesettings.UpdatePhoneSettings

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdatePhoneSettingsDefinition : Function2<Scope, DefinitionParameters, UpdatePhoneSettings> {
    /**
     * The lookup runs inside invoke, so a missing repository only fails when UpdatePhoneSettings
     * is requested.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UpdatePhoneSettings = UpdatePhoneSettings(phoneSettingsRepository = scope.get())
}
