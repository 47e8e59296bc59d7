package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Needs the Android context, so Koin must be started with androidContext or resolution throws.
 */
internal object LegacyHttpErrorMapperDefinition : Function2<Scope, DefinitionParameters, LegacyHttpErrorMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LegacyHttpErrorMapper = LegacyHttpErrorMapper(scope.androidContext())
}
