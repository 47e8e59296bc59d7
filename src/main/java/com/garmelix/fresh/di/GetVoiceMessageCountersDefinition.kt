/*
 * Builds the GetVoiceMessageCounters use case for Koin, pulling its repository from the calling
 * scope by the type its constructor declares.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.counter.GetVoiceMessageCounters

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetVoiceMessageCountersDefinition : Function2<Scope, ParametersHolder, GetVoiceMessageCounters> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetVoiceMessageCounters = GetVoiceMessageCounters(repository = scope.get())
}
