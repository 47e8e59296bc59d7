package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.LegacyUnsuccessfulResponseMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Takes no dependencies and ignores parameters; every call of invoke builds a fresh mapper.
 */
internal object LegacyUnsuccessfulResponseMapperDefinition : Function2<Scope, DefinitionParameters, LegacyUnsuccessfulResponseMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LegacyUnsuccessfulResponseMapper = LegacyUnsuccessfulResponseMapper()
}
