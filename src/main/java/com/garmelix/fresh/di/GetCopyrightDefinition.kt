package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.phonesettings.GetCopyright

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCopyrightDefinition : Function2<Scope, DefinitionParameters, GetCopyright> {
    /**
     * GetCopyright needs only the session repository, which is resolved by type from the given
     * scope.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetCopyright = GetCopyright(sessionRepository = scope.get())
}
