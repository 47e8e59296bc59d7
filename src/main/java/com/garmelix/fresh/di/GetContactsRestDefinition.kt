/*
 * Supplies Koin with a GetContactsRest, resolving the API service and HTTP error mapper from the
 * scope and passing them in that constructor order.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.contacts.get.GetContactsRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetContactsRestDefinition : Function2<Scope, ParametersHolder, GetContactsRest>
{
	/**
	 * Passed parameters are unused, so every call is wired the same way.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GetContactsRest(
			scope.get<KateApiService>(),
			scope.get<LegacyHttpErrorMapper>())
}
