/*
 * Assembles the MobileRepository that Koin hands out: a V2ApiMobileRepository composed of eight
 * collaborators covering reading, fetching and saving mobile settings, plus posting track-click,
 * debug and login events and reading track-click memory and log preferences. Each collaborator is
 * resolved from the same scope when this definition runs.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.V2ApiMobileRepository
import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.data.repository.mobile.settings.get.rest.GetMobileSettingsRest
import com.garmelix.fresh.data.repository.mobile.settings.save.inconsistent.rest.SaveMobileSettingsInconsistentRest
import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetLogPreferences
import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetTrackClickMemory
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostMobileDebugRest
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackClickRest
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackLoginRest
import com.garmelix.fresh.domain.repository.MobileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers depend on the MobileRepository interface, so they never see V2ApiMobileRepository
 * directly.
 */
internal object MobileRepositoryDefinition : Function2<Scope, ParametersHolder, MobileRepository> {
    /**
     * The arguments are positional and must follow the constructor's parameter order, and a
     * missing Koin definition for any of the eight makes the whole repository fail to resolve.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobileRepository = V2ApiMobileRepository(
        scope.get<GetMobileSettings>(),
        scope.get<GetMobileSettingsRest>(),
        scope.get<SaveMobileSettingsInconsistentRest>(),
        scope.get<PostTrackClickRest>(),
        scope.get<GetTrackClickMemory>(),
        scope.get<GetLogPreferences>(),
        scope.get<PostMobileDebugRest>(),
        scope.get<PostTrackLoginRest>()
    )
}
