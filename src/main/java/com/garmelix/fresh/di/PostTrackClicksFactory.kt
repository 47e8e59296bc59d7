/*
 * Builds PostTrackClicks from a MobileRepository, a CacheRepository from the katemobile cache
 * package and a GetAccountNumberRepository, each taken from the calling Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PostTrackClicks
import com.garmelix.katemobile.cache.CacheRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostTrackClicksFactory : Function2<Scope, ParametersHolder, PostTrackClicks> {
    /**
     * The lookups run in constructor order, and the ParametersHolder is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostTrackClicks = PostTrackClicks(
            scope.get<MobileRepository>(null, null),
            scope.get<CacheRepository>(null, null),
            scope.get<GetAccountNumberRepository>(null, null)
    )
}
