/*
 * Supplies Koin with a GetGreetingRest whose two constructor arguments, the API service and HTTP
 * error mapper, are looked up in the given scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.greeting.GetGreetingRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetGreetingRestDefinition : Function2<Scope, ParametersHolder, GetGreetingRest>
{
	/**
	 * Ignores injection parameters and builds a new instance on each invocation.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GetGreetingRest(
			scope.get<KateApiService>(),
			scope.get<LegacyHttpErrorMapper>())
}
