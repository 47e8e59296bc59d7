/*
 * Supplies Koin with an OnAppBackground that holds a PostTrackClicks use case resolved from the
 * current scope. Nothing else is injected, and the parameter holder is unused.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.mobile.trackclick.PostTrackClicks
import com.garmelix.fresh.ui.application.OnAppBackground
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnAppBackgroundFactory : Function2<Scope, ParametersHolder, OnAppBackground> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): OnAppBackground {
    return OnAppBackground(
      postTrackClicks = scope.get<PostTrackClicks>(
        qualifier = null,
        parameters = null,
      ),
    )
  }
}
