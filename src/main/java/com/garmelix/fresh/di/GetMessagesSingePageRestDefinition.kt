/*
 * Supplies Koin with a GetMessagesSingePageRest, resolving the API service and HTTP error mapper
 * from the scope and passing them in that order.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesSingePageRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetMessagesSingePageRestDefinition : Function2<Scope, ParametersHolder, GetMessagesSingePageRest>
{
	/**
	 * Injection parameters are ignored, and each invocation constructs a fresh instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GetMessagesSingePageRest(
			scope.get<KateApiService>(),
			scope.get<LegacyHttpErrorMapper>())
}
