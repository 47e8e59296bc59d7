/*
 * Builds the AcceptEULA use case for Koin, resolving its session repository from the calling scope
 * by the constructor parameter's type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.phonesettings.AcceptEULA

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AcceptEULADefinition : Function2<Scope, ParametersHolder, AcceptEULA> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AcceptEULA = AcceptEULA(sessionRepository = scope.get())
}
