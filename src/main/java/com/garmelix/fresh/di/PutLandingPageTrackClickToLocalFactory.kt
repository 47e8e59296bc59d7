/*
 * Builds a PutLandingPageTrackClickToLocal from the local track-click repository and
 * GetOAuthToken, both looked up unqualified in the Koin scope. GetOAuthToken comes from the data
 * layer's token package, so a binding for that data-layer type must be registered.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutLandingPageTrackClickToLocal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PutLandingPageTrackClickToLocalFactory :
  Function2<Scope, ParametersHolder, PutLandingPageTrackClickToLocal> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): PutLandingPageTrackClickToLocal {
    return PutLandingPageTrackClickToLocal(
      trackClick = scope.get<TrackClickLocalRepository>(qualifier = null, parameters = null),
      getOAuthToken = scope.get<GetOAuthToken>(qualifier = null, parameters = null),
    )
  }
}
