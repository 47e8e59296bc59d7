/*
 * Supplies Koin with a GetMessagesRest built from the API service and HTTP error mapper, both
 * resolved from the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetMessagesRestDefinition : Function2<Scope, ParametersHolder, GetMessagesRest>
{
	/**
	 * Injection parameters are ignored, and the lookup fails if either dependency is not
	 * registered.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): GetMessagesRest =
		GetMessagesRest(scope.get<KateApiService>(), scope.get<LegacyHttpErrorMapper>())
}
