/*
 * Builds LegacyHttpErrorMapper from the Android context that Koin holds.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LegacyHttpErrorMapperDefinition : Function2<Scope, ParametersHolder, LegacyHttpErrorMapper> {
    /**
     * If Koin was started without an Android context, resolution fails here before the mapper
     * exists.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LegacyHttpErrorMapper = LegacyHttpErrorMapper(scope.androidContext())
}
