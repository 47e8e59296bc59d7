/*
 * Supplies Koin with a TrackMessageFromAWSRest, looking up the API service and HTTP error mapper
 * in the given scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.track.TrackMessageFromAWSRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TrackMessageFromAWSRestDefinition : Function2<Scope, ParametersHolder, TrackMessageFromAWSRest>
{
	/**
	 * Injection parameters are ignored, and a new instance is constructed each time this is
	 * invoked.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		TrackMessageFromAWSRest(
			scope.get<KateApiService>(),
			scope.get<LegacyHttpErrorMapper>())
}
