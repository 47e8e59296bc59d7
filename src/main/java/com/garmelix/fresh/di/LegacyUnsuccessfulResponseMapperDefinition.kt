/*
 * Supplies LegacyUnsuccessfulResponseMapper to Koin with a no-argument constructor.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.LegacyUnsuccessfulResponseMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LegacyUnsuccessfulResponseMapperDefinition : Function2<Scope, ParametersHolder, LegacyUnsuccessfulResponseMapper> {
    /**
     * Both the scope and the parameters go unused, because the mapper needs nothing from the
     * graph.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LegacyUnsuccessfulResponseMapper = LegacyUnsuccessfulResponseMapper()
}
