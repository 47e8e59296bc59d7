/*
 * Builds the GetCopyright use case for Koin, taking its session repository from the calling scope;
 * a missing registration makes the scope lookup throw.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.phonesettings.GetCopyright

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCopyrightDefinition : Function2<Scope, ParametersHolder, GetCopyright> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetCopyright = GetCopyright(sessionRepository = scope.get())
}
