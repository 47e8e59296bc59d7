/*
 * Builds a PutMessageTrackClickToLocal from two collaborators resolved from the Koin scope: the
 * same local track-click repository type that the landing-page factory uses, and the
 * NetworkRepository. It never reads params, and a missing binding for either type makes the lookup
 * throw.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.NetworkRepository
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutMessageTrackClickToLocal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PutMessageTrackClickToLocalFactory :
  Function2<Scope, ParametersHolder, PutMessageTrackClickToLocal> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): PutMessageTrackClickToLocal {
    return PutMessageTrackClickToLocal(
      trackClick = scope.get<TrackClickLocalRepository>(
        qualifier = null,
        parameters = null,
      ),
      networkRepository = scope.get<NetworkRepository>(qualifier = null, parameters = null),
    )
  }
}
