/*
 * Wraps the repository's cache-backed settings read as a use case that takes no parameters and
 * returns whatever MobileSettings object the repository gives back.
 */
package com.garmelix.fresh.domain.usecases.mobile.settings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.katemobile.MobileSettings

class GetMobileSettingsBackedByCache(
    private val repository: MobileRepository
) : UseCase<MobileSettings, None>() {

    override suspend fun run(params: None): MobileSettings = repository.getMobileSettingsBackedByCache()
}
