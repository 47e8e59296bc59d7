/*
 * Supplies Koin with a GetNameRecordingRest built from the API service and HTTP error mapper found
 * in the scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.namerecording.GetNameRecordingRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Marked internal, so only code in the same module can reference this definition.
 */
internal object GetNameRecordingRestDefinition : Function2<Scope, ParametersHolder, GetNameRecordingRest>
{
	/**
	 * Injection parameters are ignored, and the lookup fails if either dependency is missing.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GetNameRecordingRest(
			scope.get<KateApiService>(),
			scope.get<LegacyHttpErrorMapper>())
}
