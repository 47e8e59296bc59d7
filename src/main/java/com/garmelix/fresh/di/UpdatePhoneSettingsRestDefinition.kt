/*
 * Builds an UpdatePhoneSettings for Koin, resolving a KateApiService and a LegacyHttpErrorMapper
 * from the scope it is called with.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.phonesettings.UpdatePhoneSettings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdatePhoneSettingsRestDefinition :
    Function2<Scope, ParametersHolder, UpdatePhoneSettings> {
    /**
     * The produced type is UpdatePhoneSettings itself, the supplied parameters are never read, and
     * a missing dependency makes get throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdatePhoneSettings =
        UpdatePhoneSettings(
            scope.get<KateApiService>(),
            scope.get<LegacyHttpErrorMapper>()
        )
}
